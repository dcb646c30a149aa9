/*
 * Builds the airplane-mode radio list from the user's stored Wi-Fi, Bluetooth and mobile-data
 * states, writes it to the platform setting, and reports whether airplane mode is locked by
 * policy. getAirplaneModeRadios reads the three preferences for UserPrefs.userId.
 * setAirplaneModeRadios sends that string through the enterprise agent on API 17 and later, and
 * writes Settings.System directly on older releases. isAirplaneModeRestricted treats pre-API-17
 * devices, or a true airplane-mode or radio policy from the agent, as restricted.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.os.Build;
import android.os.RemoteException;
import android.provider.Settings;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.UserPrefs;

public class AirplaneModeHelper  {

    /**
     * A radio is included when its stored state equals 1, always in the order wifi, bluetooth,
     * cell, joined by commas; for example Wi-Fi 1, Bluetooth 0 and mobile data 1 give "wifi,cell",
     * and no enabled radio gives an empty list. Each branch rereads the preferences.
     */
    public static String getAirplaneModeRadios(Context context)
    {
        if(UserPrefs.getWifiState(context,UserPrefs.userId) == 1 && UserPrefs.getBluetoothState(context,UserPrefs.userId) == 1 && UserPrefs.getMobileData(context,UserPrefs.userId) == 1)
        {
            return "wifi,bluetooth,cell";
        }
        else if(UserPrefs.getWifiState(context,UserPrefs.userId) == 1 && UserPrefs.getBluetoothState(context,UserPrefs.userId) == 1)
        {
            return "wifi,bluetooth";
        }
        else if(UserPrefs.getWifiState(context,UserPrefs.userId) == 1 && UserPrefs.getMobileData(context,UserPrefs.userId) == 1)
        {
            return "wifi,cell";
        }
        else if(UserPrefs.getBluetoothState(context,UserPrefs.userId) == 1 && UserPrefs.getMobileData(context,UserPrefs.userId) == 1)
        {
            return "bluetooth,cell";
        }
        else if(UserPrefs.getWifiState(context,UserPrefs.userId) == 1)
        {
            return "wifi";
        }
        else if(UserPrefs.getBluetoothState(context,UserPrefs.userId) == 1)
        {
            return "bluetooth";
        }
        else if(UserPrefs.getMobileData(context,UserPrefs.userId) == 1)
        {
            return "cell";
        }
        else
        {
            return "";
        }
    }

    public static boolean isAirplaneModeRestricted()
    {
        try{
            // Pre-API-17 devices return true without querying the agent; a RemoteException from
            // either policy call is logged and the method returns false.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    || AgentHelper.isTrueString(SureLockApplication.getEnterpriseAgent(SettingsStore.settings.appContext).getAirplaneModePolicy())
                    ||  AgentHelper.isTrueString(SureLockApplication.getEnterpriseAgent(SettingsStore.settings.appContext).getRadioPolicy())
                 )
            {
                return true;
            }
        }
        catch(RemoteException e)
        {
            FileLogger.logException(e);
        }
        return false;
    }

    public static boolean setAirplaneModeRadios(Context context)
    {
        boolean b =false;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Any Throwable from the agent is logged and leaves b false.
                SureLockApplication.getEnterpriseAgent(SettingsStore.settings.appContext).putGlobalString(android.provider.Settings.Global.AIRPLANE_MODE_RADIOS,
                        getAirplaneModeRadios(context));
            b = true;
            }
            catch(Throwable e)
            {
                FileLogger.logException(e);
            }
        }
        else
        {
            // This branch leaves b false, so the result is true only when the agent write on API
            // 17 or later succeeds.
            Settings.System.putString(context.getContentResolver(),Settings.Global.AIRPLANE_MODE_RADIOS, getAirplaneModeRadios(context));
        }
        return b;
    }
}
