/*
 * Reads and sets the Wi-Fi hotspot state through WifiManager methods looked up by reflection, and
 * turns the integer state into a WifiApState by ordinal. setWifiApEnabled switches the hotspot,
 * then re-reads the state with the same decoding as isWifiApEnabled to report whether the request
 * took effect. Both log any Throwable raised inside their try blocks and then return false.
 */
package com.zallaren.enterpriseagent;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.zallaren.common.tool.FileLogger;

import java.lang.reflect.Method;

public class WifiApHelper {

    protected static boolean isWifiApEnabled(Context context){
        boolean isEnabled = false;      
        try{            
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            Method getWifiApStateMethod =  WifiManager.class.getMethod("getWifiApState");
            if(null != getWifiApStateMethod){
                getWifiApStateMethod.setAccessible(true);
                // Example: a reading of 13 becomes 3 below, the ordinal of WIFI_AP_STATE_ENABLED,
                // so the result is true. A reading from 5 to 10 is kept as it is and indexes past
                // the five constants, which throws and ends in the catch with false.
                int apState = (Integer)getWifiApStateMethod.invoke(wifiManager);
                // states reported in the 10-based range are mapped back to 0-based
                if(apState>10)
                    apState-=10;
                WifiApState wifiApState = WifiApState.class.getEnumConstants()[apState];
                isEnabled = (wifiApState == WifiApState.WIFI_AP_STATE_ENABLED);
            }
        }catch(Throwable ex){
            FileLogger.logException(ex);
        }
        return isEnabled;
        
    }
    
    /**
     * 
     * @param context
     * @param state - 1 For Enable 2 For Disable
     * @return whether the hotspot ended in the requested state; true if no change was requested
     */
    protected static boolean setWifiApEnabled(Context context, int state){
        boolean result = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if( null != context ){
            try{                
                Boolean val = null;
                if(state==1){
                    val = true;
                }
                else if(state==2){
                    val = false;
                }
                if(null == val){
                    result = true;
                }
                else {
                    // Wi-Fi station mode is switched off before the hotspot is enabled; it is not
                    // turned back on when the hotspot is disabled.
                    if (val && wifiManager.isWifiEnabled()){
                        wifiManager.setWifiEnabled(false);
                    }
                    Method methodSetWifiApEnabled =  WifiManager.class.getMethod("setWifiApEnabled",WifiConfiguration.class, boolean.class);
                    if(null != methodSetWifiApEnabled){
                        methodSetWifiApEnabled.setAccessible(true);
                        // A null configuration is passed, so no new hotspot settings are supplied
                        // with the switch.
                        methodSetWifiApEnabled.invoke(wifiManager, null, val);                          
                    }
                    
                    boolean isEnabled = false;
                    int apState;
                    Method methodGetWifiApState = WifiManager.class.getMethod("getWifiApState");
                    if(null != methodGetWifiApState){
                        methodGetWifiApState.setAccessible(true);
                        apState = (Integer)methodGetWifiApState.invoke(wifiManager);
                        // states reported in the 10-based range are mapped back to 0-based
                        if(apState>10)
                            apState-=10;
                        WifiApState wifiApState = WifiApState.class.getEnumConstants()[apState];
                        isEnabled = (wifiApState == WifiApState.WIFI_AP_STATE_ENABLED);
                        // The state is read right after the switch, so a transitional reading such
                        // as ENABLING after a request for true makes the result false even if the
                        // switch later completes.
                        result = (isEnabled == val);
                    }    
                }
                
            }catch(Throwable ex){
                FileLogger.logException(ex);
            }
        }
        return result;
    }

}
