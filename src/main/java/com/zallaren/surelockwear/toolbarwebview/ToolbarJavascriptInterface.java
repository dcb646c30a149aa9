package com.zallaren.surelockwear.toolbarwebview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.common.SureLockUtils;

import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Implements the JavaScript interface exposed in the WebView
 */
public class ToolbarJavascriptInterface {

	private final BatteryInterface _battery = new BatteryInterface();
	public static String recent_toolbar_App = null;
	/**
	 * Attempts to add the @EXTRA_TYPE of type @EXTRA_KEY and having @EXTRA_VALUE to the @intent. The expected String format for the @EXTRA_STRING parameter is as follows:
	 * @EXTRA_TYPE:@EXTRA_KEY=@EXTRA_VALUE
	 * 
	 * E.g.: @EXTRA_STRING could be "String:FOO=BAR"
	 * 
	 * @param intent
	 * @param EXTRA_STRING - The extra information to add to @intent
	 * @return
	 */
	private Intent addExtra(Intent intent, String EXTRA_STRING) {
		if(EXTRA_STRING != null) {
			try {
				/* Parses the EXTRA_STRING into type, key and value
				 * expected format of EXTRA_STRING = EXTRA_TYPE:EXTRA_KEY=EXTRA_VALUE
				 */
				int colonIndex = EXTRA_STRING.indexOf(":");
				int equalsIndex = EXTRA_STRING.indexOf("=");
				if(colonIndex == -1 || equalsIndex == -1 || equalsIndex <= colonIndex)
					return intent;

				String TYPE = EXTRA_STRING.substring(0,colonIndex).toLowerCase();
				String KEY = EXTRA_STRING.substring(colonIndex+1,equalsIndex);
				String VALUE = EXTRA_STRING.substring(equalsIndex+1);

				// Extract and add the extra to the @intent parameter
				if(TYPE.equals("double"))
					intent.putExtra(KEY, Double.parseDouble(VALUE));
				else if (TYPE.equals("int") || TYPE.equals("integer"))
					intent.putExtra(KEY, Integer.parseInt(VALUE));
				else if(TYPE.equals("charsequence"))
					intent.putExtra(KEY, (CharSequence) VALUE);
				else if(TYPE.equals("char"))
					intent.putExtra(KEY, VALUE.charAt(0) );
				else if(TYPE.equals("float"))
					intent.putExtra(KEY, Float.parseFloat(VALUE));
				else if(TYPE.equals("long"))
					intent.putExtra(KEY, Long.parseLong(VALUE));
				else if(TYPE.equals("boolean"))
					intent.putExtra(KEY, Boolean.parseBoolean(VALUE));
				else if(TYPE.equals("short"))
					intent.putExtra(KEY, Short.parseShort(VALUE));
				else if(TYPE.equals("string")) {
					intent.putExtra(KEY, VALUE);
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		return intent;
	}
	
	/**
	 * Extracts the extras from @EXTRA_STRING and adds them to @intent.
	 * The  expected format of @EXTRA_STRING is as follows:
	 * Extra1Type:Extra1Key=Extra1Value;Extra2Type:Extra2Key=Extra2Value.....;Extra_N_Type:Extra_N_Key=Extra_N_Value
	 * 
	 * @param intent
	 * @param EXTRA_STRING
	 * @return
	 */
	private Intent parseAndAddExtras(Intent intent, String EXTRA_STRING) {
		String[] EXTRAS = EXTRA_STRING.split(";");
		if(EXTRAS != null) {
			for(String EXTRA : EXTRAS ) {
				if(!CommonUtils.isNullOrWhitespace(EXTRA))
					addExtra(intent, EXTRA);
			}
		}
		return intent;
	}
	
	/**
	 * @return an interface to get battery info and register listeners to monitor battery changes
	 */
	@JavascriptInterface
	public BatteryInterface battery(){
		return _battery;
	}
	
	/**
	 * @return The version string from the current Android firmware
	 */
	@JavascriptInterface
	public String getAndroidVersion() {
		return Build.VERSION.RELEASE.toString();
	}
	
	/**
	 * @return The MAC address of the bluetooth of the current device
	 */
	@JavascriptInterface
	public String getBluetoothMAC() {
		return CommonUtils.getBluetoothAddress(SettingsStore.settings.context);
	}
	
	/**
	 * @param key - name of a Build property, e.g. "MODEL" or "VERSION_SDK"
	 * @return the property value, or "UNKNOWN" if the key is not supported or the value is empty
	 */
	@JavascriptInterface
	public String getDeviceInfo(String key) {
	    String value = "UNKNOWN";
	    try {
	        if (!CommonUtils.isNullOrEmpty(key)) {
                            if (key.equalsIgnoreCase("SERIAL")) {
                                value = Build.SERIAL;
                            } else if (key.equalsIgnoreCase("SERIAL_SAMSUNG")) {
                                value = null;
                                try {
                                    Class<?> c = Class
                                            .forName("android.os.SystemProperties");
                                    Method get = c.getMethod("get", String.class);

                                    // (?) Secondary serial - can be null
                                    value = (String) get.invoke(c, "ril.serialnumber");
                                } catch (Exception ignored) {
                                }
                            } else if (key.equalsIgnoreCase("BRAND")) {
                                value = Build.BRAND;
                            } else if (key.equalsIgnoreCase("CPU_ABI")) {

                                value = Build.CPU_ABI;
                            } else if (key.equalsIgnoreCase("CPU_ABI2")) {

                                value = Build.CPU_ABI2;
                            } else if (key.equalsIgnoreCase("DEVICE")) {
                                value = Build.DEVICE;
                            } else if (key.equalsIgnoreCase("DISPLAY")) {
                                value = Build.DISPLAY;
                            } else if (key.equalsIgnoreCase("FINGERPRINT")) {
                                value = Build.FINGERPRINT;
                            } else if (key.equalsIgnoreCase("HARDWARE")) {
                                value = Build.HARDWARE;
                            } else if (key.equalsIgnoreCase("HOST")) {
                                value = Build.HOST;
                            } else if (key.equalsIgnoreCase("ID")) {
                                value = Build.ID;
                            } else if (key.equalsIgnoreCase("MANUFACTURER")) {
                                value = Build.MANUFACTURER;
                            } else if (key.equalsIgnoreCase("MODEL")) {
                                value = Build.MODEL;
                            } else if (key.equalsIgnoreCase("PRODUCT")) {
                                value = Build.PRODUCT;
                            } else if (key.equalsIgnoreCase("TAGS")) {
                                value = Build.TAGS;
                            } else if (key.equalsIgnoreCase("TYPE")) {
                                value = Build.TYPE;
                            } else if (key.equalsIgnoreCase("USER")) {
                                value = Build.USER;
                            } else if (key.equalsIgnoreCase("RADIO")) {
                                value = android.os.Build.VERSION.SDK_INT < 14 ? Build.RADIO
                                        : Build.getRadioVersion();
                            } else if (key.equalsIgnoreCase("VERSION_CODENAME")) {
                                value = Build.VERSION.CODENAME;
                            } else if (key.equalsIgnoreCase("VERSION_INCREMENTAL")) {
                                value = Build.VERSION.INCREMENTAL;
                            } else if (key.equalsIgnoreCase("VERSION_RELEASE")) {
                                value = Build.VERSION.RELEASE;
                            } else if (key.equalsIgnoreCase("VERSION_SDK")) {
                                value = Build.VERSION.SDK_INT + "";
                            }
	        }
	    } catch (Exception ex) {
	        FileLogger.logException(ex);
	    }
	    if (CommonUtils.isNullOrEmpty(value)) {
	        value = "UNKNOWN";
	    }
	    return value;
	}

	/**
	 * @return The model string from the current Android firmware
	 */
	@JavascriptInterface
	public String getDeviceModel() {
		return Build.MODEL.toString();
	}
	
	/**
	 * @return The GUID of the current device
	 */
	@JavascriptInterface
	public String getGUID() {
		return SettingsStore.settings.getGuid();
	}
	
	/**
	 * @return The IMEI of the current device
	 */
	@JavascriptInterface
	public String getIMEI() {
		return CommonUtils.getImei(SettingsStore.settings.context);
	}
	
	/**
	 * @return The WiFi MAC address of the current device
	 */
	@JavascriptInterface
	public String getWifiMAC() {
		return CommonUtils.getMacAddress2(SettingsStore.settings.context);
	}
	
	/**
	 * @param packageName - package name of app that you want to check installation status from
	 * @return true if app with corresponding package name is installed already
	 */
	@JavascriptInterface
	public boolean isAppInstalled(String packageName){

	    try {
	        SettingsStore.settings.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	        return true;
	    } catch (Exception e) {
	        return false;
	    }
	}
	
	
	/**
	 * @param packageName - package name of app that you want to launch
	 */
	@JavascriptInterface
	public void launch(final String packageName){
		FileLogger.logEntry();
		HomeScreen.getInstance().getHandler().post(new Runnable() {
			
			@Override
			public void run() {		
				try{
					Intent intent = SettingsStore.settings.context.getPackageManager().getLaunchIntentForPackage(packageName);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					SettingsStore.settings.context.startActivity(intent);
				}catch(Exception e){
					FileLogger.logException(e);
				}
			}
		});
		FileLogger.logExit();
	}
	
	/**
	 * @param action - intent action
	 * @param category - intent category
	 * @param packageName - package name for intent
	 * @param className - class name for intent
	 */
	@JavascriptInterface
	public void launch(final String action, final String category, final String packageName, final String className){
		FileLogger.logEntry();
		HomeScreen.getInstance().getHandler().post(new Runnable() {
			
			@Override
			public void run() {		
				try{
					Intent intent = new Intent(action).addCategory(category).setComponent(new ComponentName(packageName, className));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					SettingsStore.settings.context.startActivity(intent);
				}catch(Exception e){
					FileLogger.logException(e);
				}
			}
		});
		FileLogger.logExit();
	}
	
	/**
	 * @param packageName - package name of app that you want to launch
	 * @param newtask - true: if you are not sure whether target app is already running or not
	 */
	@JavascriptInterface
	public void launch(final String packageName, final boolean newtask){
		FileLogger.logEntry();
		HomeScreen.getInstance().getHandler().post(new Runnable() {
			
			@Override
			public void run() {		
				try{
					Intent intent = SettingsStore.settings.context.getPackageManager().getLaunchIntentForPackage(packageName);
					if(newtask && android.os.Build.VERSION.SDK_INT > 10) {
						// need api level 11 for this API
						intent = Intent.makeRestartActivityTask(intent.getComponent());
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
					SettingsStore.settings.context.startActivity(intent);
				}catch(Exception e){
					FileLogger.logException(e);
				}
			}
		});
		FileLogger.logExit();
	}

	/**
	 * Possible options you can add to @EXTRAS:
	 * String:KEY=VALUE
	 * int:KEY=VALUE
	 * long:KEY=VALUE
	 * float:KEY=VALUE
	 * boolean:KEY=VALUE
	 * double:KEY=VALUE
	 * short:KEY=VALUE
	 * 
	 */
	@JavascriptInterface
	public void launchIntent(String action, String packageName, String className, String data, String extras){
		try {
			Intent intent = new Intent();
			if(!CommonUtils.isNullOrWhitespace(action))
				intent.setAction(action);
			if(!CommonUtils.isNullOrWhitespace(packageName))
				intent.setClassName(packageName, className);
			if(!CommonUtils.isNullOrWhitespace(data))
				intent.setDataAndType(Uri.parse(data), SureLockUtils.getMimeType(data));
			if(!CommonUtils.isNullOrWhitespace(extras))
				intent = parseAndAddExtras(intent, extras);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
			SettingsStore.settings.context.startActivity(intent);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Interface exposed to javascript to add event listeners to detect battery state changes
	 */
	public static class BatteryInterface {
		static public HashSet<String> chargingchange = new HashSet<String>();
		static public HashSet<String> levelchange = new HashSet<String>();
		public class BatteryStatus {
			int level;
			boolean charging = false;
		}

		private static BatteryStatus getBatteryStatus(BatteryStatus status) {

			if(SettingsStore.settings.context != null) {

				Intent intent = SettingsStore.settings.context.registerReceiver(null,
						new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

				int currLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
				boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
				boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
				status.level = -1;
				if (currLevel >= 0 && scale > 0) {
					status.level = (currLevel * 100) / scale;
				}
				if(acCharge || usbCharge) {
					status.charging  = true;
				}
			}
			return status;

		}

		public static void onBatteryStatusChanged() {
			if(chargingchange.size() > 0) {

			}

			if(levelchange.size() > 0) {

			}
		}

		/**
		 * @param name - there are two types of battery event listeners you can register
		 * 	 chargingchange: event fired whenever device's connection to power is changed
		 * levelchange: event fired whenever battery level is changed
		 * @param JavaScriptCallback - the callback to register, e.g.
		 * 		window.callback = function(){
				var x = battery.level();
				// do whatever with x
			}
			battery.addEventListener("levelchange", window.callback);
			Currently these listeners cannot be unregistered
		 */
		@JavascriptInterface
		public void addEventListener(String name, String JavaScriptCallback) {
			if("chargingchange".equalsIgnoreCase(name)) {
				chargingchange.add(JavaScriptCallback);              
			} else if("levelchange".equalsIgnoreCase(name)) {
				levelchange.add(JavaScriptCallback);
			}
		}

		/**
		 * @return The percentage of battery left
		 */
		@JavascriptInterface
		public double level() {
			BatteryStatus status = getBatteryStatus(new BatteryStatus());
			return status.level;
		}
	}
}
