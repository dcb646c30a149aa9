/*
 * Static helpers for a kiosk launcher. They load, store and prune the launcher's items and
 * folders, push lockdown policies to an enterprise agent, drive brightness, wake lock and idle
 * timeouts, and scale icons. Items are kept in DeviceSettings as three parallel comma lists of
 * package ids, class names and parent ids: persistItems writes them through buildItemArrays,
 * loadItemsFromPrefs reads them back, and LicenseManager.activeItems holds the live copy that most
 * folder helpers walk. Nearly every method reaches the system through
 * SureLockSettings.instance.context and the agent from SureLockApplication.getAgent, so that
 * settings instance must exist before any call. Static state such as pendingItems, lastCheckTime,
 * cachedTimeout and appsLoaded is shared between calls. Most failures are logged to FileLogger and
 * swallowed, and the method then returns its default result.
 */
package com.zallaren.surelockwear.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.android.internal.telephony.ITelephony;
import com.zallaren.WiFiCenter.WiFiCenter;
import com.zallaren.bluetoothmanager.BluetoothActivity;
import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.IdentifierType;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.common.ui.ExitInProgress;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.strongbox.ScreenOnOffService;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.BrightnessManagerSettings;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SecurityManagerSettings;
import com.zallaren.surelockwear.SettingsManager;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.AnalyticsSettings;
import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.menu.ManageShortcuts;
import com.zallaren.surelockwear.menu.TimeoutSettings;
import com.zallaren.surelockwear.service.AppWatchdog;
import com.zallaren.surelockwear.service.BluetoothStateReceiver;
import com.zallaren.surelockwear.service.MobileConnectivityReceiver;
import com.zallaren.surelockwear.service.PackageAddReceiver;
import com.zallaren.surelockwear.service.RadioSettings;
import com.zallaren.surelockwear.service.ScheduleRebootReceiver;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityAccessibilityService;
import com.zallaren.surelockwear.service.WifiStateReceiver;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SureLockHelper {
	
	private static Boolean cachedFlagF = null;
	/**
	 * Lazily filled by getCachedFlag with CommonUtils.isSystemUiPresent(); null means no value has
	 * been computed yet, and a refresh request recomputes it.
	 */
	private static Boolean cachedFlagG = null;
	/**
	 * Profile whose settings several helpers read when no profile is passed in, for example
	 * applyScreenLayoutSize, clearAllItems, convertDensitySize and syncEnterpriseState; the empty
	 * string is the starting value.
	 */
	public static String profileName = "";
	
	/**
	 * Set to true by exitSureLock just before it opens the ExitInProgress screen, so other code
	 * can tell that an exit has begun.
	 */
	public static boolean exitInProgress = false; 
	/**
	 * License key for which refreshLicenseKey last re-initialised the logger; starting empty means
	 * the first call with any non-empty key triggers the initialisation.
	 */
	public static String cachedKey = "";
	/**
	 * Result of isPhoneDevice kept by isPhoneDeviceCached; null until the first call, so the
	 * telephony lookup and its log lines run only once unless an update is requested.
	 */
	private static Boolean cachedPhoneDevice = null;
	/**
	 * False until loadItemsFromPrefs has finished once. While false, that method reads every
	 * stored key and migrates per-item settings from the old key form to the indexed key form;
	 * afterwards the migration and the key lookup are skipped.
	 */
	public static boolean appsLoaded = false;
	/**
	 * Scratch set filled by collectItemsForFolder and drained by rebuildHomeScreen. The
	 * LinkedHashSet keeps the order items were found and drops an item met twice;
	 * rebuildHomeScreen is synchronized and clears it before and after use because the set is
	 * static.
	 */
	static final LinkedHashSet<LaunchItem> pendingItems = new LinkedHashSet<LaunchItem>();
	private static Object cachedService = null;
	private static Method cachedMethod = null;
	/**
	 * Time in milliseconds of the last checkSystemTimeout run, written in its finally block;
	 * checkSystemTimeout skips a new run that comes 1000 ms or less after this unless it is
	 * forced.
	 */
	private static Long lastCheckTime = null;
	/**
	 * Escalating wait computed by computeWaitInterval; 0 means no value has been computed yet in
	 * this process, which lets the reboot counter be bumped only once per burst.
	 */
	private static int cachedTimeout = 0;
	/**
	 * Flag sent to the agent by flushPendingEnterpriseState; both enterprise-state senders reset
	 * it to false after every attempt, whether or not the agent call succeeded.
	 */
	public static boolean pendingRefresh = false;
	
	// source for generated digit codes
	private static Random randomGenerator = new SecureRandom();

    /**
     * Enables the allowed apps through the agent.
     * @return allowed apps list
     */
    public static Set<String> getAllowedApps() {
    	// Reads the stored disabled-app set first and returns that same set at the end, so callers
    	// get the packages that were disabled when the call began even though the loop below
    	// removes them from storage.
    	Set<String> allowed = SureLockSettings.getDisabledAppSet();
    	try {
    		// The re-enable pass runs only while the agent reports its app policy as active; with
    		// the policy off, nothing is changed and the stored set is simply returned.
    		if (com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isAppPolicyActive())) {
    			for(String pkgName : allowed){
    				SureLockApplication.getAgent(SureLockSettings.instance.context).enableApplication(pkgName);
    				SureLockSettings.removeDisabledApp(pkgName);
    			}
    			
    			// getInstalledHomeApps leaves out this app's own package, so a size of 0 means no
    			// other home app resolves. In that case every package the agent reports is stored
    			// as the new disabled set, replacing what was there.
    			int size = SureLockHelper.getInstalledHomeApps().size();
    			if(size == 0)
    			{
    				FileLogger.logMessage("HomeScreens are not enabled,enabling all apps");
    				String[] allAppsList = SureLockApplication.getAgent(SureLockSettings.instance.context).getInstalledPackages();
    				if(allAppsList != null && allAppsList.length > 0)
    				{
    					SureLockSettings.saveDisabledApps(new HashSet<String>(Arrays.asList(allAppsList)));
    				}
    			}
    		}
    	}catch(Throwable e) {
    		FileLogger.logException(e);
    	}
    	return allowed;
    }

    /**
     * Clears the device password through DeviceAdmin, stops ScreenOnOffService, then kills every
     * running process of this app whose name contains the ":LockSafeMode" suffix.
     */
    public static void stopSureLockProcesses(final Context context) {
        try {
            DeviceAdmin.resetPassword("");
            Intent intent = new Intent(context, ScreenOnOffService.class);
            context.stopService(intent);

            final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            for(int i = 0; i < processes.size(); i++) {
                // The match uses contains on the full name "<own package>:LockSafeMode", so only
                // processes of this package's LockSafeMode process are chosen.
                if(processes.get(i).processName.contains(context.getPackageName() + ":LockSafeMode")) {
                    // A kill signal is sent and killProcess is also called on the same pid; both
                    // target the same process.
                    android.os.Process.sendSignal(processes.get(i).pid, android.os.Process.SIGNAL_KILL);
                    android.os.Process.killProcess(processes.get(i).pid);
                }
            }
        }catch (Exception e){
            FileLogger.logException(e);
        }
    }

    /**
     * Runs only with device admin active and the agent's app policy on. It first kills processes
     * that host another home app, then disables each other installed home app through the agent
     * and records it in the stored disabled set, which getAllowedApps later uses to re-enable
     * them.
     */
    public static void disableAllApps(){
    	try {
    		if(SureLockSettings.instance.isDeviceAdminActive() && com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isAppPolicyActive())) {
    			killNonAllowedProcesses(SureLockSettings.instance.context);
    			List<ApplicationInfo> listOfAppInfo = SureLockHelper.getInstalledHomeApps();
    			String packageName =null;
    			for(ApplicationInfo appInfo : listOfAppInfo)
    			{
    				packageName = appInfo.packageName;
    				SureLockApplication.getAgent(SureLockSettings.instance.context).disableApplication(packageName);
    				SureLockSettings.addDisabledApp(packageName);
    			}
    		} 
    	} catch (Throwable e) {
    		FileLogger.logException(e);
    	}
    }

    /**
     * Passes allowSubpermission as false, so a device whose agent supports focus-change monitoring
     * also counts as granted even without usage access.
     */
    public static boolean isUsageAccessGranted(Context context) {
        return hasUsageAndOpsPermission(context, false);
    }

    /**
     * Queries daily usage stats from time 0 to now; the platform returns an empty list when the
     * app lacks usage access, so a non-empty list is taken as proof of access.
     */
    @TargetApi(21)
    private static boolean hasUsageAccess(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
        return !usageStatsList.isEmpty();
    }

    /**
     * Sends the stored pendingRefresh flag to the agent's notifyLockState and returns whether the
     * agent answered with a true string; a RemoteException gives false.
     */
    public static boolean flushPendingEnterpriseState() {
        boolean result = false;
        try {
            result = com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).notifyLockState(pendingRefresh));
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
        // The flag is cleared even when the agent call failed, so a failed notification is not
        // retried by the next flush.
        pendingRefresh = false;
        return result;
    }

    /**
     * Same call as flushPendingEnterpriseState but with a caller-chosen flag; it also clears
     * pendingRefresh, so a queued refresh is dropped when this runs first.
     */
    public static boolean sendEnterpriseState(boolean fromIdle) {
        boolean result = false;
        try {
            result = com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).notifyLockState(fromIdle));
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
        pendingRefresh = false;
        return result;
    }

    /**
     * A device with PHONE_TYPE_NONE still counts as a phone when CommonUtils.getImei returns
     * anything other than "Not Available"; every other phone type counts as a phone without
     * further checks.
     */
    private static final boolean isPhoneDevice(Context context) {
        boolean retVal = true;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        switch(tm.getPhoneType())
        {
        	case TelephonyManager.PHONE_TYPE_NONE:
        		if(!CommonUtils.getImei(context).equals("Not Available")){
        			FileLogger.logMessage("*****PHONE DEVICE DETECTED BASED ON IMEI*****");
        			retVal = true;}
        		else{
        			FileLogger.logMessage("*****NOT A PHONE DEVICE*****");
        			retVal = false;}
        		break;
    		default:
    			retVal = true;
    			FileLogger.logMessage("*****PHONE DEVICE*****");
        }
        return(retVal);
    }

    /**
     * Collects the numbers of LicenseManager.subscriptionItems flagged for outgoing SMS.
     * applyKnoxSettings sends this list in the bundle given to the agent's blockOutgoingSMS call.
     * Any failure while walking returns the numbers gathered so far.
     */
    public static List<String> getCheckedNumbers() {
    	List<String> checkedNumbers = new ArrayList<String>();
    	try {    	    
    	    for (BlockedNumber temp : LicenseManager.subscriptionItems){
    	    	if(temp.outgoingSms)checkedNumbers.add(temp.number);
    	    }
    	}catch (Exception e) {
    	    FileLogger.logException(e);
    	}
    	return checkedNumbers;
    }

    /**
     * Builds the key codes that applyKnoxSettings hands to the agent to disable. Each setting adds
     * one code; the power key is also added when system dialogs are suppressed for the current
     * user. The result is an ArrayList, which applyKnoxSettings relies on when it casts it.
     */
    public static List<Integer> getDisabledHardwareKeys(){
    	List<Integer> keysToBeDisabled = new ArrayList<Integer>();
    	if(SureLockSettings.isPower()|| DeviceSettings.isSuppressSystemDialogs(SureLockSettings.instance.context, DeviceSettings.currentUser)){
    		keysToBeDisabled.add(KeyEvent.KEYCODE_POWER);
    	}
    	if(SureLockSettings.isVolumeDown())keysToBeDisabled.add(KeyEvent.KEYCODE_VOLUME_DOWN);
    	if(SureLockSettings.isVolumeUp())keysToBeDisabled.add(KeyEvent.KEYCODE_VOLUME_UP);
    	if(SureLockSettings.isBack())keysToBeDisabled.add(KeyEvent.KEYCODE_BACK);
    	if(SureLockSettings.isMenu())keysToBeDisabled.add(KeyEvent.KEYCODE_MENU);
    	if(SureLockSettings.isHome())keysToBeDisabled.add(KeyEvent.KEYCODE_HOME);
    	if(SureLockSettings.isRecentApps())keysToBeDisabled.add(KeyEvent.KEYCODE_APP_SWITCH);
    	// These two entries are raw key codes added as they stand, not named KeyEvent constants.
    	if(SureLockSettings.isSpecialKey())keysToBeDisabled.add(228);
    	if(SureLockSettings.isSpecialVolume())keysToBeDisabled.add(223);
    	if(SureLockSettings.isCameraKey())keysToBeDisabled.add(KeyEvent.KEYCODE_CAMERA);
    	return keysToBeDisabled;
    }

    /**
     * True only when the custom layout is on and the top activity's class name contains
     * "ScreensaverActivity", ignoring case.
     */
    public static boolean isScreensaverTop(){
		return SureLockSettings.instance.isCustomLayoutEnabled()&& StringUtils.containsIgnoreCase(getTopActivityName(), "ScreensaverActivity");
	}

	/**
	 * Reads the top activity of the first running task. Any failure, including an empty task list,
	 * leaves the result as "Unknown", which callers' contains checks then fail to match.
	 */
	public static String getTopActivityName(){
    	String className = "Unknown";
    	try{
    		className = ((ActivityManager) SureLockSettings.instance.context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
    		FileLogger.logMessage("Top Activity : " + className);
    	}catch(Exception e){
    		FileLogger.logException(e);
    	}
    	return className;
    }

    /**
     * Returns the system screen-off timeout in milliseconds; if the setting cannot be read, 10000
     * ms is used instead.
     */
    public static int getScreenOffTimeout(){
    	int screenOffTimeOut;
    	try{
    		screenOffTimeOut = Settings.System.getInt(SureLockSettings.instance.context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    	}catch(Exception e){
    		FileLogger.logException(e);
    		screenOffTimeOut = 10000;
    	}
    	return screenOffTimeOut;
    }

    /**
     * Starts each service at most once per process: the static intent fields double as "already
     * started" markers. Both starts need this app to be the default home, and the return value
     * tells whether the main service's intent is set.
     */
    public static boolean startSureLockServices() {
        if(SureLockService.startIntent == null && isDefaultHome(SureLockSettings.instance.context)) {
            SureLockService.startIntent = new Intent(SureLockSettings.instance.context, SureLockService.class);
            SureLockSettings.instance.context.startService(SureLockService.startIntent);
            FileLogger.logMessage("SureLock Service started...");
        }

        if(TopActivityAccessibilityService.launchIntent == null && isDefaultHome(SureLockSettings.instance.context)) {
            TopActivityAccessibilityService.launchIntent = new Intent(SureLockSettings.instance.context, TopActivityAccessibilityService.class);
            SureLockSettings.instance.context.startService(TopActivityAccessibilityService.launchIntent);
            FileLogger.logMessage("TopActivityAccessibility Service started...");
        }
        return SureLockService.startIntent != null;
    }
    
    /**
     * Calls getTopActivityName once per pattern, so the running tasks are queried twice and both
     * results are logged.
     */
    public static  boolean isBrightnessOrWakeupTop(){
    	return StringUtils.containsIgnoreCase(getTopActivityName(), "BrightnessCheck")
				|| StringUtils.containsIgnoreCase(getTopActivityName(), "WakeupActivity");
	}

    /**
     * Decides whether the configured idle-timeout app counts as allowed. The setting holds
     * "package" or "package:activity"; an active, installed item matching it is looked up, and a
     * special item is always allowed.
     */
    public static boolean isTopAppAllowed(){
    	try {
    		String pkgName = SureLockSettings.getIdleTimeoutApp();
			if(!CommonUtils.isNullOrEmpty(pkgName) && !pkgName.equalsIgnoreCase("none")){
				for(LaunchItem actItem : LicenseManager.activeItems){
					// The activity part is compared only when the setting has a colon; "com.x"
					// alone matches any activity of that package, while "com.x:Main" needs the
					// item's activityName to equal "Main" ignoring case.
					if(actItem.packageName.equalsIgnoreCase((pkgName.split(":")[0])) && actItem.installed
							&& (pkgName.split(":").length == 1 || getValueAfterColon(pkgName).equalsIgnoreCase(actItem.activityName))){
						if(actItem.isSpecial()){
							return true;
						}
						Context ctx = SureLockSettings.instance.context;
						List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE))
									.getRunningTasks(1);
		    			boolean isHomeFocused = HomeScreen.hasFocusedWindow();
		    			String topActivity = runningTasks.get(0).topActivity.getPackageName();
		    			// containsIgnoreCase checks whether the item's package contains the top
		    			// package name, so a top package "com.x" also matches an item
		    			// "com.x.extra".
		    			boolean isTopPackage = StringUtils.containsIgnoreCase(actItem.packageName, topActivity);
		    			// Matching app on top while HomeScreen has no focused window gives false;
		    			// matching app on top with HomeScreen focused gives true. When the app is
		    			// not on top, the loop goes on, and reaching the end or any exception
		    			// gives true.
		    			if (StringUtils.containsIgnoreCase(actItem.packageName, topActivity) && !isHomeFocused) {
		    				return false;
		    			}
		    			if (isTopPackage && isHomeFocused) {
		    				return true;
		    			}
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return true;	
    }

    /**
     * True when this app's package name contains the top task's package name, ignoring case; any
     * failure to read the task gives false.
     */
    public static boolean isSureLockTop(){
    	boolean foundInTop = false;
    	try{
    		Context ctx = SureLockSettings.instance.context;
    		String topActivity = ((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE))
    		.getRunningTasks(1).get(0).topActivity.getPackageName();
    		foundInTop = StringUtils.containsIgnoreCase(SureLockSettings.instance.context.getPackageName(), topActivity)?true:false;
    	}catch(Exception e){
    		FileLogger.logException(e);
    	}
		return foundInTop;
    }

    /**
     * Lollipop and later are always supported. On older builds the dots are removed from the
     * release string and a two-digit result is padded with a zero, so "4.4.4" gives 444
     * (supported), "4.4" gives 440 and "4.3.1" gives 431 (both below 444, so unsupported).
     */
    public static boolean isAndroidVersionSupported(){
    	boolean retval = true;
    	try{
    		String releaseVersion = Build.VERSION.RELEASE;
    		for(char c : ".".toCharArray()) {
    			releaseVersion = releaseVersion.replace(c + "", "");
    		}
    		releaseVersion.trim();
    		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    			return retval;
    		}
    		if(releaseVersion.length()==2){
    			releaseVersion = releaseVersion + "0";
    		}
    		// A release string that still does not parse as an integer throws here; the exception
    		// is logged and the default result true is returned.
    		int buildVersion = Integer.parseInt(releaseVersion.trim());
    		if(buildVersion < 444)
    			retval = false;
    	}catch(Exception e){
    		FileLogger.logException(e);
    	}
    	return retval;
    }

    /**
     * Only when other home screens are set to be disabled and the agent's package policy is on:
     * disables through the agent every other installed home app, minus the packages on the ignore
     * list, as built by buildPackageList(true).
     */
    public static void sendPackageListToAgent() {
        if (SureLockSettings.isDisableOtherHomeScreens()) {
            try {
                if (com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isPackagePolicyActive())) {
                    SureLockApplication.getAgent(SureLockSettings.instance.context).disableApplications(buildPackageList(true).split(","));
                }
            } catch (RemoteException e) {
                FileLogger.logException(e);
            }
        }
    }

	public static void reservedSlotA() {
		// Intentionally empty.
	}
	
	/**
	 * True only when ConfigLoader has settings and those settings carry a config object; the
	 * helpers that read config fields call this first to avoid null dereferences.
	 */
	public static boolean isGlobalConfigLoaded(){
		boolean isGlobalConfigLoaded = false;
		if(ConfigLoader.getSettings()!=null && ConfigLoader.getSettings().config!=null){
			isGlobalConfigLoaded = true;
		}
		return isGlobalConfigLoaded;
	}

	/**
	 * Only when no "AllowedPackageIds" preference has been saved, the config's default
	 * applications are joined with commas. A HashSet drops duplicates and does not keep the
	 * config's order, so {"a","b","a"} may give "b,a". Otherwise, or on failure, the result is
	 * "android".
	 */
	public static String getAllowedPackageIds(){
		String packageList = "android";
		try {
			if(!SureLockSettings.instance.hasPreference("AllowedPackageIds")){
				if(isGlobalConfigLoaded()&& ConfigLoader.getSettings().config.defaultApplications!=null && ConfigLoader.getSettings().config.defaultApplications.length >= 1){
					Set<String> packageNames =  new HashSet<String>(Arrays.asList(ConfigLoader.getSettings().config.defaultApplications));
					if(packageNames.size() > 0){
						packageList = joinWithComma(packageNames);
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return CommonUtils.isBlank(packageList) ?"android":packageList;
	}

	/**
	 * Item cap used by loadItemsFromPrefs: 2 unless the loaded config has a positive appCount,
	 * which then replaces it; zero or negative appCount keeps 2.
	 */
	public static int getMaxEntries(){
		int maxEntries = 2;
		if(isGlobalConfigLoaded() && ConfigLoader.getSettings().config.appCount > 0){
				maxEntries = ConfigLoader.getSettings().config.appCount;	
		}
		return maxEntries;
	}

	/**
	 * Any failure to get the vibrator service leaves the result false, so a missing service reads
	 * as no vibrator.
	 */
	public static boolean hasVibrator2(){
    	Vibrator vibrator;
    	boolean hasVibrator= false;
		try {
			vibrator = (Vibrator)SureLockSettings.instance.context.getSystemService(Context.VIBRATOR_SERVICE);
			hasVibrator = vibrator.hasVibrator();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
        return hasVibrator;
    }

	/**
	 * Applies airplane mode, then the Wi-Fi state; refreshConnectivity already runs the mobile
	 * data policy and tethering, so the last line applies the mobile data policy a second time.
	 */
	public static void initializeSystems() {
		applyAirplaneMode(SureLockSettings.instance.context);
		refreshConnectivity();
		MobileConnectivityReceiver.applyMobileDataPolicy();
	}

	/**
	 * A package whose first-install time equals its last-update time has never been updated since
	 * install; if the package info cannot be found, the result stays false.
	 */
	public static boolean isFirstInstall(){
		boolean isFirstInstall = false;
		try{
			 isFirstInstall = (SureLockSettings.packageManager.getPackageInfo(SureLockSettings.instance.context.getPackageName(), 0).firstInstallTime == SureLockSettings.packageManager.getPackageInfo(SureLockSettings.instance.context.getPackageName(), 0).lastUpdateTime) ? true: false;
		}catch(PackageManager.NameNotFoundException e){
			
		}
		return isFirstInstall;
	}

	/**
	 * Per-item settings are cleared while the items are still in LicenseManager.activeItems,
	 * because the loop needs each item's storage key; only then are the stored lists emptied, the
	 * live set cleared and HomeScreen flagged to rebuild.
	 */
	private static void clearAllItems() {
		for ( LaunchItem temp : LicenseManager.activeItems){
			DeviceSettings.clearAppSettings(SureLockSettings.instance.context, profileName, temp.getStorageKey());
		}	
		persistItems(profileName, new TreeSet<LaunchItem>());
		LicenseManager.activeItems.clear();
		HomeScreen.needsRefresh = true;
	}

	/** Scales the given size by the home icon size setting */
	public static float scaleDimension(float iconSize) {
	    int homeIconSize = DeviceSettings.getHomeIconSizeClamped(SureLockSettings.instance.context, DeviceSettings.currentUser);
	    if(DeviceSettings.isUseSDPCalculation(SureLockSettings.instance.context, DeviceSettings.currentUser)) {
            iconSize = (int) SureLockSettings.instance.context.getResources().getDimension(R.dimen._16sdp);
        }
	    switch (homeIconSize){
	        case 0:
	            iconSize *= 0.5f;
	            break;
	        case 2:
	            iconSize *= 1.25f;
	            break;
	        case 3:
	            iconSize = iconSize * SureLockSettings.getCustomIconSize() / 100.0f;
	            break;
	    }

		// The size is cast to int before the density step, so a fraction such as 38.4 becomes 38.
		iconSize = convertDensitySize(SureLockSettings.instance.context, (int)iconSize);

	    return iconSize;
	}

    /**
     * Returns the size unchanged when the SDP option is on, when the icon-size-update flag is 0,
     * or when classic calculation is selected. Otherwise it sets the flag to 1 and divides by a
     * factor picked from the screen density.
     */
    public static int convertDensitySize(Context context, int size) {
        try {
                if(!DeviceSettings.isUseSDPCalculation(context, DeviceSettings.currentUser)) {
                    if (SureLockSettings.instance.getIconSizeUpdateRequired() == 0 || DeviceSettings.isUseClassicCalculation(context, profileName)) {
                        FileLogger.logMessage("Its older to new  version upgrade so send same size");
                    } else {
                        FileLogger.logMessage("Its new  version so set this value to 1 for future upgrade");
                        FileLogger.logMessage("Size to convert: " + size);
                        SureLockSettings.instance.setIconSizeUpdateRequired(1);

                        int density = context.getResources().getDisplayMetrics().densityDpi;
                        FileLogger.logMessage("Density: " + density);
                        // 240 and 320 dpi halve the size and 480 and 640 dpi divide it by three,
                        // using integer division: 96 at 480 dpi gives 32 and 97 also gives 32. Any
                        // other density returns the size unchanged.
                        switch (density) {
                            case 240:
                                size = size * 1 / 2;
                                break;
                            case 320:
                                size = size * 1 / 2;
                                break;

                            case 480:
                                size = size * 1 / 3;
                                break;

                            case 640:
                                size = size * 1 / 3;
                                break;
                        }
                        FileLogger.logMessage("Returnning: " + size);
                    }
                }
        }catch (Exception e){
            FileLogger.logException(e);
        }
        return size;
    }

	/**
	 * Walks AppWatchdog.recentActivities from its last entry to its first and returns the launch
	 * intent of the first package that has one; null when none does or a failure occurs.
	 */
	public static Intent getLaunchIntentForNextApp() {
        // The walk holds the list's monitor, so code that synchronizes on the same list cannot
        // change it between reading the count and reading an entry.
        synchronized (AppWatchdog.recentActivities) {
            Intent intent = null;
            try {
                final int count = AppWatchdog.recentActivities.size();
                for (int i = count - 1; i >= 0; i--) {
                    final long currentMillis = System.currentTimeMillis();
                    final String packageName = AppWatchdog.recentActivities.get(i).getPackageName();
                    intent = SureLockService.instance.getPackageManager().getLaunchIntentForPackage(packageName);
                    if (intent != null) {
                        return intent;
                    }
                }
            } catch (Exception e) {
                FileLogger.logException(e);
            }
            return intent;
        }
    }

	/**
	 * Explicit intent for the given activity class, flagged so the launched activity is kept out
	 * of the recents list.
	 */
	public final static Intent buildActivityIntent(Context context, final Class<?> cls) {
		return new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

    /**
     * Picks the icon source from imageUrl: blank uses the component's own icon, a URL starts a
     * BitmapLoaderThread and returns the sand_clock drawable in the meantime, and anything else is
     * treated as a local file path.
     */
    public final static Drawable loadIconOrAnimation(Context context, String imageUrl, Drawable origin, final String packageName, final String className, Handler handler) {
		Drawable icon;
		if(CommonUtils.isBlank(imageUrl)) {
			icon = getIconForComponent(origin, packageName, className);
		} else if (CommonUtils.isUrl(imageUrl)) {
			// The thread gets the URL, the current icon size and the handler, so the loaded image
			// can reach the UI thread after this method has returned the placeholder.
			final int size = getIconSize();
			final Thread thread = new BitmapLoaderThread(imageUrl, size, context, origin, packageName, className, handler);
			thread.start();

			icon = context.getResources().getDrawable(R.drawable.sand_clock);
		} else {
			icon = null;
			// A local file is decoded through CommonUtils.loadCachedBitmap at the icon size; a
			// missing file or a failed decode falls back to the component's icon.
			if (CommonUtils.fileExists(imageUrl)) {
				int size = getIconSize();
				Bitmap bmp = CommonUtils.loadCachedBitmap(imageUrl, size, size, SureLockSettings.instance.context, null);
				if(bmp != null) {
					icon = new BitmapDrawable(SureLockSettings.instance.context.getResources(), bmp);
				}
			}
			
			if (icon == null) {
				icon = getIconForComponent(origin, packageName, className);
			}
		}
		return icon;
	}
	
	/** Scales the icon to the default icon size */
	public static final Drawable scaleIconDefault(Drawable iconOrigin) {
		return scaleIconToSize(iconOrigin, getIconSize());
	}

	/** Scales the icon into a square bitmap of the given size, keeping its aspect ratio */
	public static final Drawable scaleIconToSize(Drawable iconOrigin, int size) {
		
		if(iconOrigin != null) 
		{
			try
			{
				// Drawables without an intrinsic size report -1 for both sides, which gives a
				// ratio of 1 and fills the whole square.
				int width = iconOrigin.getIntrinsicWidth();
				int height = iconOrigin.getIntrinsicHeight();
				float cw = size;
				float ch = size;
				float ratio = (float)width/ height;
		
				// The longer side fills the square and the other is scaled by the ratio. For a
				// 200x100 icon into 48: ratio 2, width 48, height 24.5, bounds (0, 12, 48, 36), so
				// the icon is centred with transparent bands above and below.
				if(width>height){
					ch =  (cw/ratio) + 0.5f ;
				}else if(height>width){
					cw = (ch * ratio) + 0.5f ;
				}		
			    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
				
				Canvas canvas = new Canvas(bitmap);
				iconOrigin.setBounds((int)((size-cw)/2f + 0.5f), (int)((size-ch)/2f + 0.5f), (int)((size-cw)/2f + cw + 0.5f), (int)((size-ch)/2f + ch + 0.5f));
				iconOrigin.draw(canvas);
				return new BitmapDrawable(SureLockSettings.instance.context.getResources(), bitmap);
			}catch(Throwable t)
			{
				// Any failure in scaling, such as bitmap allocation, is logged and null is
				// returned, the same result as for a null input.
				FileLogger.logException(t);
			}
		}
		
		return null;
	}

	/**
	 * A non-null origin is returned unchanged and unscaled. Only for null is the activity's icon
	 * loaded, falling back to the application icon when the activity is not found; it is then
	 * scaled to the base SureLockSettings.iconSize, not the adjusted getIconSize. Both lookups
	 * failing gives null.
	 */
	public static Drawable getIconForComponent(Drawable origin, final String packageName, final String className) {
		if(origin == null) {
			Drawable icon;
			try {
				icon = SureLockSettings.packageManager.getActivityIcon(new ComponentName(packageName, className));
			} catch (PackageManager.NameNotFoundException e) {
				try {
					PackageInfo packageInfo = SureLockSettings.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
					icon = SureLockSettings.packageManager.getApplicationIcon(packageInfo.applicationInfo);
				} catch (Exception e1) {
					FileLogger.logException(e1);
					return null;
				}
			}

			origin = scaleIconToSize(icon, SureLockSettings.iconSize);
		}
		return origin;
	}

	/** Draws the icon at 60% of the grid icon size when small is set */
	public static final Drawable scaleIconOptionally(Drawable icon, boolean small) {
		final Drawable result;
		if(small) {
			final int iconSize = (int)(getIconSize() * 0.6);
			final Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, iconSize, iconSize);
			icon.draw(canvas);
			result = new BitmapDrawable(SureLockSettings.instance.context.getResources(), bitmap);
		} else {
			result = scaleIconDefault(icon);
		}
		return result;
	}

	/**
	 * Linear search of LicenseManager.pendingEvents for the first entry with the given database
	 * id; null when none matches.
	 */
	public final static WidgetInfo findItemById(int id) {
		WidgetInfo result = null;
		for(WidgetInfo item : LicenseManager.pendingEvents) {
			if(item.getDbId() == id) {
				result = item;
				break;
			}
		}
		return result;
	}

	/**
	 * Replaces every "_LOG" in the logFileName resource with "(<versionName>)_AUDIT_LOG", so a
	 * name "app_LOG" with version 2.0 becomes "app(2.0)_AUDIT_LOG". If the package info cannot be
	 * read, the resource name is returned as it is.
	 */
	public static String getAuditLogFileName(com.zallaren.common.tool.DeviceSettings settings) {
		String auditFileName = settings.context
				.getString(R.string.logFileName);
		try {
			auditFileName = auditFileName.replace(
					"_LOG",
					"("
							+ settings.context.getPackageManager()
									.getPackageInfo(
											settings.context.getPackageName(),
											PackageManager.GET_META_DATA).versionName
							+ ")_AUDIT_LOG");
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return auditFileName;
	}

	/**
	 * Reads the requested identifier, then either stores it or falls back to the last stored one.
	 */
	public final static String getDeviceIdentifier(IdentifierType type) {
		String id = null;
		switch (type) {
		case IMEI:
			id = CommonUtils.getImei(SureLockSettings.instance.context);
			break;
		case IMSI:
			id = CommonUtils.getSubscriberId2(SureLockSettings.instance.context);
			break;
		case WIFI_MAC:
			FileLogger.logMessage("readWifiMac from SureLock called....");
			id = CommonUtils.getMacAddress2(SureLockSettings.instance.context);
			break;
		case BT_MAC:
			id = CommonUtils.getBluetoothAddress(SureLockSettings.instance.context);
			break;
		case GUID:
			id = SureLockSettings.instance.getOrCreateGuid();
			break;
		default:
			break;
		}

		// A blank value or "Not Available" falls back to the last stored id, which also covers the
		// default case that leaves id null. Any other value overwrites the stored id, whatever
		// type it came from.
		if (CommonUtils.isBlank(id)
				|| id.equals("Not Available")) {
			id = SureLockSettings.instance.getId();
		} else {
			SureLockSettings.instance.setId(id);
		}
		return id;
	}

	public final static String joinWithComma(Collection<String> collection) {
		return joinWithSeparator(collection, ",");
	}

	/**
	 * Each element is written with a leading separator and the first separator is cut off, so
	 * ["a","b"] with ", " gives "a, b". The strict greater-than means a lone empty element gives
	 * "" rather than the separator. A null collection also gives "".
	 */
	public final static String joinWithSeparator(Collection<String> collection, String separator) {
		final StringBuilder builder = new StringBuilder();
		if (collection != null) {
			for (String name : collection) {
				builder.append(separator).append(name);
			}
		}
		return builder.length() > separator.length() ? builder.substring(separator.length()) : "";
	}

	/**
	 * Same as joinWithComma but without the null check, so the set must not be null.
	 */
	public static final String joinSetWithComma(Set<String> collection)
	{
		final StringBuilder builder = new StringBuilder();
		for (String name :  collection)
		{
			builder.append(",").append(name);
		}
		return builder.length() > 1 ? builder.substring(1) : "";
	}

	/**
	 * Returns the given folder id followed, depth first, by the ids of every folder nested below
	 * it. An item's index is its parent id and folderId is its own id, so folder 3 holding folder
	 * 7 holding folder 9 gives [3, 7, 9]. The folder tree must not loop back on itself, or the
	 * recursion never ends.
	 */
	public static ArrayList<Integer> collectFolderIds(Context context, String profileName, int folderId)
	{
		ArrayList<Integer> folderIdList = new ArrayList<Integer>();
		folderIdList.add(folderId);

		if (!LicenseManager.activeItems.isEmpty())
		{
			for (LaunchItem item : LicenseManager.activeItems)
			{
				if (item.index == folderId &&
					item.itemType == ItemType.FOLDER)
				{
					folderIdList.addAll(collectFolderIds(context, profileName, item.folderId));
				}
			}
		}
		return folderIdList;
	}

	public final static List<String> splitByComma(String source) {
		return splitBySeparator(source, ",");
	}

	/**
	 * The token is used as a regular expression by String.split. Blank pieces are dropped and the
	 * rest trimmed, so " a, ,b " gives ["a", "b"]. A null source throws inside the try and gives
	 * an empty list.
	 */
	public final static List<String> splitBySeparator(String source, String token) {
		final List<String> list = new ArrayList<String>();
		try {
			final String[] colection = source.split(token);
			if (colection != null) {
				for (String item : colection) {
					if (!CommonUtils.isBlank(item)) {
						list.add(item.trim());
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return list;
	}

	/**
	 * Collects the application items directly inside folderId from the given set and recurses into
	 * each subfolder, so apps at any depth are returned. Items of other types are skipped, and the
	 * TreeSet returns them in LaunchItem's own sort order.
	 */
	public static Set<LaunchItem> collectAppsInFolder(Context context, String profileName, Set<LaunchItem> rescueAppSet, int folderId) {
		Set<LaunchItem> appList = new TreeSet<LaunchItem>();
		if(rescueAppSet.size() > 0) {
			for (LaunchItem item : rescueAppSet) {
				if (item.index == folderId) {
					if(item.itemType == ItemType.APPLICATION) {
						appList.add(item);
					} else if (item.itemType == ItemType.FOLDER) {
						appList.addAll(collectAppsInFolder(context, profileName, rescueAppSet, item.folderId));
					}
				}
			}
		}
		return appList;
	}

	/**
	 * Removes every item in the folder tree rooted at index from the stored item lists. A negative
	 * index, meaning the root, is ignored.
	 */
	public static synchronized void rebuildHomeScreen(final int index, String profileName) {
		if(index > -1) {
			pendingItems.clear(); /* sanity */
			collectItemsForFolder(index);

			for (LaunchItem temp : pendingItems) {
				// deleteByParent is given the shortcut's parent id. When it reports a deletion,
				// the shortcut list is flagged for refresh and the item is not removed from the
				// stored lists.
				if (temp.itemType == ItemType.SHORTCUT
					&& ShortcutDetails.deleteByParent(temp.index)) {
					ManageShortcuts.refreshPending = true;
					continue;
				}
				// Before an application item leaves storage, every widget whose className equals
				// the item's activityName is deleted.
				if(temp.itemType == ItemType.APPLICATION) {
					for(WidgetInfo w : WidgetInfo.getAllWidgets()){
						if(w.className.equals(temp.activityName)) {
							w.delete();
						}
					}
				}
				// removeItemFromPrefs reloads and rewrites the three stored lists on each call, so
				// a folder with n items causes n full rewrites.
				removeItemFromPrefs(temp, profileName);

			}
			pendingItems.clear(); /* sanity */

			HomeScreen.needsRefresh = true;
			AllowedAppList.appsChanged = true;
		}
	}

	/**
	 * newValue -2 means "leave brightness alone", -1 means automatic mode and 0 to 255 is a manual
	 * level. When brightness is limited to times when this app is on top and it is not on top,
	 * nothing changes.
	 */
	public final static synchronized void setBrightness(Context context, final int newValue, boolean forceChange) {
		if(context != null && newValue != -2) {
			boolean shouldChange = true;
			float brightness = -1.0f;
			try {
                if(!SureLockSettings.isApplyBrightnessOnlyOnTop() || isSureLockTop()) {
                    int brightnessValue = newValue;
                    boolean valueReplaced = false;
                    // For -1, automatic mode is switched on only when it is not already on; if it
                    // is, no change is needed and shouldChange becomes false.
                    if (newValue == -1) {
                        int brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                        if (brightnessMode != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                            shouldChange = true;
                        } else {
                            shouldChange = false;
                        }
                    } else {
                        if (brightnessValue >= 0 && brightnessValue <= 255) {
                            // From API 17 the platform's minimum brightness replaces lower values:
                            // 10 with a minimum of 20 becomes 20. A real minimum, anything but -2,
                            // also turns off the floor of 30 below.
                            if (Build.VERSION.SDK_INT >= 17) {
                                final int minimum = getMinimumBrightness(context);
                                if (minimum != -2) {
                                    valueReplaced = true;
                                }
                                if (brightnessValue < minimum) {
                                    valueReplaced = true;
                                    brightnessValue = minimum;
                                }
                            }

                            // When no minimum could be read, API 14 and later raise any value
                            // under 30 to 30; a value of 10 then becomes 30, which is 30/255,
                            // about 0.118, as a fraction.
                            if (!valueReplaced && Build.VERSION.SDK_INT >= 14) {
                                final int offset = 30;
                                if (offset > brightnessValue) {
                                    brightnessValue = offset;
                                }
                            }

                            brightness = brightnessValue / 255.0f;
                            boolean modeChanged = false;
                            // The mode is forced to manual before the level is written. If the
                            // level already matches, a change is still reported when the mode had
                            // to be switched.
                            if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
                                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                                modeChanged = true; /* must change the window layout param */
                            }
                            if (Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) != brightnessValue) {
                                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessValue);
                            } else {
                                shouldChange = modeChanged;
                            }

                        } else {
                            FileLogger.logMessage("Invalid brightness Value: " + brightnessValue);
                            shouldChange = false;
                        }
                    }

                    // The window-level update thread runs only below API 17, when a change
                    // happened or was forced. For the automatic path the fraction stays -1.0 and
                    // is passed on as such.
                    if ((forceChange || shouldChange) && Build.VERSION.SDK_INT < 17) {
                        new Thread(new BrightnessLauncher(context, brightness)).start();
                    }
                }
			} catch (Exception e) {
				FileLogger.logException(e);
			}
        }
	}

	public static void startBackgroundTask(Context ctx, String newPassword) {
		final Thread thread = new UninstallThread(ctx, newPassword);
		thread.start();
	}
	
	/**
	 * Enables or disables the same five settings screens together. DONT_KILL_APP keeps this app's
	 * process running while each component state changes.
	 */
	public static void setComponentsEnabled(PackageManager packageManager, boolean hasOutlet) {
		if (hasOutlet) {
			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, BluetoothActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, WiFiCenter.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, BrightnessManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, SecurityManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, SettingsManager.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, SecurityManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, BrightnessManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, BluetoothActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, WiFiCenter.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			packageManager.setComponentEnabledSetting(new ComponentName(
					SureLockSettings.instance.context, SettingsManager.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

		}
	}

	/**
	 * The color argument is an index from 0 to 10, stored as the matching Color constant by
	 * indexToColor; other indexes store black.
	 */
	public static void saveColor(String profileName, int color) {
		DeviceSettings.setTextColor(SureLockSettings.instance.context, profileName, indexToColor(color));
	}

	/**
	 * Builds the three parallel lists and writes them only when at least one differs from what is
	 * stored, so an unchanged set causes no writes. Position i in each list describes the same
	 * item, which loadItemsFromPrefs relies on when it reads them back by index.
	 */
	public final static void persistItems(String profileName, Set<LaunchItem> actualItems) {
		final String[] collections = buildItemArrays(actualItems);
		if (!collections[0].equals(
						DeviceSettings.getAllowedPackageIds(SureLockSettings.instance.context, profileName)) ||
			!collections[1].equals(
						DeviceSettings.getAllowedClassNames(SureLockSettings.instance.context, profileName)) ||
			!collections[2].equals(
						DeviceSettings.getAllowedParentIds(SureLockSettings.instance.context, profileName))) {
			DeviceSettings.setAllowedPackageIds(SureLockSettings.instance.context, profileName, collections[0]);
			DeviceSettings.setAllowedClassNames(SureLockSettings.instance.context, profileName, collections[1]);
			DeviceSettings.setAllowedParentIds(SureLockSettings.instance.context, profileName, collections[2]);
		}
	}

	/** Disables or enables the given packages together with the launcher packages, through the agent */
	public static void setAppsDisabled(String packages, boolean disable) {
		try {
			// The caller's packages are joined with the launcher list from buildPackageList: with
			// disable true the other installed home apps, with false the disabled home apps that
			// buildPackageList(false) collects.
			String packageList = packages + "," + buildPackageList(disable);
			if (!CommonUtils.isBlank(packageList)) {
				// When CommonUtils reports the dedicated agent installed, the request goes as a
				// broadcast addressed to that agent's package, carrying the list and "true" or
				// "false" as text; otherwise it goes through the bound agent, and only while its
				// package policy is on.
				if (CommonUtils.isNewKyoceraAgentInstalled(SureLockSettings.instance.context)) {
					Intent intent = new Intent("com.zallaren.enterpriseagent.COMMUNICATOR").setPackage("com.zallaren.enterpriseagent.kyocera");
					intent.putExtra("password", "AGENT_PASSWORD_PLACEHOLDER");
					intent.putExtra("message", "DISABLE_APPS");
					intent.putExtra("packageList", packageList);
					intent.putExtra("value", String.valueOf(disable));
					SureLockSettings.instance.context.sendBroadcast(intent);
				} else if (com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isPackagePolicyActive())) {
					if (disable) {
						SureLockApplication.getAgent(SureLockSettings.instance.context).disableApplications(packageList.split(","));
					} else {
						SureLockApplication.getAgent(SureLockSettings.instance.context).enableApplications(packageList.split(","));
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/** Removes from the first set every item whose package and activity match an item of the second set */
	public static void removeMatchingItems(TreeSet<LaunchItem> items, Set<LaunchItem> toRemove) {
		Iterator<LaunchItem> iterator = items.iterator();
		while (iterator.hasNext()) {
			LaunchItem item = iterator.next();
			for (LaunchItem other : toRemove) {
				if (equalsOrBothEmpty(item.packageName, other.packageName) && equalsOrBothEmpty(item.activityName, other.activityName)) {
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * Package-change events are ignored from the start so that changes during exit are not
	 * handled. The ExitInProgress screen appears only when progress is requested, this is not the
	 * first run and admin login security is on; the overlay is then hidden, views removed and
	 * ShutdownThread started.
	 */
	public static final void exitSureLock(boolean showProgress, Context context) {
		try {
			PackageAddReceiver.ignoreEvents = true;
			if (showProgress) {
				SureLockSettings settings = SureLockSettings.instance;
				if (!SureLockSettings.isFirstRun() && com.zallaren.common.tool.DeviceSettings.isAdminLoginSecurity()) {
					exitInProgress = true;
					context.startActivity(new Intent(context.getApplicationContext(), ExitInProgress.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
			try {
				ScreenOverlay.setVisible(context, Boolean.valueOf(false));
				CleanupHelper.getInstance().removeViews((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
				if (SureLockService.instance == null) {}
				if (HomeScreen.getInstance() == null) {}
				new ShutdownThread(context, showProgress).start();
			} catch (Throwable e) {
				FileLogger.logException(e);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
			return;
		} finally {
			FileLogger.logMessage("EXITING SureLock");
			FileLogger.flush();
		}
	}

	/**
	 * A caller-supplied bundle can carry extra data such as the number list applyKnoxSettings
	 * adds; null becomes an empty bundle, and "newValue" is always set, replacing any earlier
	 * value under that key.
	 */
	public static void setOutgoingSmsBlocked(boolean isOutgoingSmsBlocked, Bundle data) {
		if(data == null) {
			data = new Bundle();
		}
		data.putBoolean("newValue", isOutgoingSmsBlocked);
		try {
			SureLockApplication.getAgent(SureLockSettings.instance.context).invoke(
					"blockOutgoingSMS", data, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

    /**
     * Hands the four values to a DiagnosticsLogWriter thread and returns at once; only a failure
     * to start the thread is logged here.
     */
    public static void sendEmailAsync(final boolean status, final String category, final String subject, final String message) {
        try {
            final Thread thread = new DiagnosticsLogWriter(status, category, subject, message);
            thread.start();
        }catch (Exception e){
            FileLogger.logException(e);
        }
    }

	/**
	 * Sends the request as a broadcast to the dedicated agent package with the enable flag as
	 * "true" or "false" text and the key codes as an int array; no reply is awaited.
	 */
	public static void setHardwareKeysBlocked(boolean isEnabled, int[] keyCodes) {
		try {
			Intent intent = new Intent("com.zallaren.enterpriseagent.COMMUNICATOR").setPackage("com.zallaren.enterpriseagent.kyocera");
			intent.putExtra("password", "AGENT_PASSWORD_PLACEHOLDER");
			intent.putExtra("message", "DISABLE_HARDWARE_KEYS");
            intent.putExtra("value", String.valueOf(isEnabled));
            intent.putExtra("blockedKeyList", keyCodes);
            SureLockSettings.instance.context.sendBroadcast(intent);
		}catch(Exception exception) {
			FileLogger.logException(exception);
		}
	}

	/**
	 * Each of the four stored grid counts must be between 1 and 10. Any value outside gives false
	 * and changes nothing; a null activity gives true without changes.
	 */
	public static boolean applyScreenLayoutSize(Activity activity) {
		boolean isValid = true;
		final int portraitWidth = DeviceSettings.getRowPortrait(SureLockSettings.instance.context, profileName);
		final int portraitHeight = DeviceSettings.getColumnPortrait(SureLockSettings.instance.context, profileName);

		final int landscapeWidth = DeviceSettings.getRowLandscape(SureLockSettings.instance.context, profileName);
		final int landscapeHeight = DeviceSettings.getColumnLandscape(SureLockSettings.instance.context, profileName);

		if (portraitWidth <= 0 || portraitWidth >= 11 ||
			portraitHeight <= 0 || portraitHeight >= 11 ||
			landscapeWidth <= 0 || landscapeWidth >= 11 ||
			landscapeHeight <= 0 || landscapeHeight >= 11) {
			isValid = false;
		} else if (activity != null ){
			try {
				// The pair for the current orientation is copied into LicenseManager: portrait
				// values 4 and 5 set pageIndex 4 and selectedIndex 5, and any non-portrait
				// orientation uses the landscape pair.
				if(activity.getResources().getConfiguration().orientation
						== Configuration.ORIENTATION_PORTRAIT){
					LicenseManager.pageIndex = portraitWidth;
					LicenseManager.selectedIndex = portraitHeight;
				} else {
					LicenseManager.pageIndex = landscapeWidth;
					LicenseManager.selectedIndex = landscapeHeight;
				}
			} catch (Throwable e) {
				FileLogger.logException(e);
			}
		}
		return isValid;

	}

    /** Returns true if the check ran, false if it was skipped because it ran less than a second ago */
    public static synchronized boolean checkSystemTimeout(Context ctx, String tag, boolean resetTimeout) {
        boolean executed = false;
        FileLogger.logEntry();
		// Calls at t=0, 800 and 1200 ms run, skip and run again. resetTimeout bypasses the 1000 ms
		// window, and synchronized makes a second caller wait and then see the first caller's
		// lastCheckTime.
		if(!resetTimeout && lastCheckTime != null && System.currentTimeMillis() - lastCheckTime <= 1000L) {
			FileLogger.logMessage("Skipped checkSystemTimeout...");
		} else {
			try {
				// Mode 1 holds the wake lock when shouldPreventSuspend says so for now; otherwise
				// it releases it and falls through into case 0, which releases it again. Modes 0
				// and 2 release it, and other values leave it as it is.
				switch (DeviceSettings.getPreventSuspend(ctx, tag)) {
					case 1:
						FileLogger.logMessage("Re - schedule this for the next day ");
						if (SureLockHelper.shouldPreventSuspend(ctx, tag)) {
							FileLogger.logMessage("Prevent Suspend is true for current time,turning on device");
							SureLockService.changeWakeLock(true);
							break;
						}
						SureLockService.changeWakeLock(false);
						FileLogger.logMessage("Prevent Suspend is false for current time,turning off device");
					case 0:
						SureLockService.changeWakeLock(false);
						break;
					case 2:
                        FileLogger.logMessage("This should never happen:1");
						SureLockService.changeWakeLock(false);
						break;
				}
				// After the wake-lock decision, the idle timeout is reset unless idle timeout is
				// disabled, then SureLockService.preventSuspend runs.
				if (!SureLockSettings.instance.isIdleTimeoutDisabled()) {
					SureLockService.resetIdleTimeout();
				}
				SureLockService.preventSuspend();

			} catch (Exception e) {
				FileLogger.logException(e);
			} finally {
				// The time is stored even when the run threw, so a failed run still counts toward
				// the one-second skip window.
				lastCheckTime = System.currentTimeMillis();
			}
			executed = true;
		}
        return executed;
    }

    /**
     * Calls isPhoneDevice only on the first call or when update is true; otherwise returns the
     * cached answer.
     */
    public static final boolean isPhoneDeviceCached(Context context, boolean update) {
    	if(cachedPhoneDevice == null || update) cachedPhoneDevice = SureLockHelper.isPhoneDevice(context);
    	return cachedPhoneDevice;
    }

    /**
	 * Removes the item from the stored item list of the profile
	 * @return true if the item was found and removed, false otherwise
	 * */
	public static boolean removeItemFromPrefs(LaunchItem target, String profileName) {
		final Set<LaunchItem> items = loadItemsFromPrefs(SureLockSettings.instance.context, profileName);
		if (items.remove(target)) {
			DeviceSettings.clearAppSettings(SureLockSettings.instance.context, profileName, target.getStorageKey());
			persistItems(profileName, items);
			return true;
		}
		return false;
	}

    /**
     * The given string is matched against numbers. A non-subscription number flagged for incoming
     * calls, with its leading zeros stripped, found in the string gives false; a subscription
     * number flagged the same way gives true; otherwise the whitelist-new-contacts setting
     * decides.
     */
    public static boolean isPackageAllowed(String packageName, Context context) {
        for(BlockedNumber number : LicenseManager.nonSubscriptionItems) {
            // The first list is checked first, so a number in both lists gives false. For example
            // "+4412345" holds "12345", which is "012345" with its zero stripped.
            if(packageName.contains(StringUtils.stripStart(number.number, "0")) && number.incomingCall) {
                return false;
            }
        }

        for (BlockedNumber number : LicenseManager.subscriptionItems) {
            if (packageName.contains(number.number) && number.incomingCall) {
                return true;
            }
        }
        return DeviceSettings.isWhitelistNewContacts(context, DeviceSettings.currentUser);
    }

    /**
     * Returns the cached system UI check, recomputing it when nothing is cached yet or refresh is
     * true; synchronized so two first callers do not both compute it.
     */
    public static synchronized boolean getCachedFlag(boolean refresh) {
    	if(cachedFlagG == null || refresh) {
    		cachedFlagG = CommonUtils.isSystemUiPresent();
    	}
    	return cachedFlagG;
    }

    /**
     * Answers whether a process should be killed: true when one of its packages equals a home app,
     * false on empty or null input. The inner loop gives false as soon as it reaches a package
     * containing "surelock" before a match, so ["com.surelock.x","com.a"] gives false, but
     * ["com.a","com.surelock.x"] with home app "com.a" gives true.
     */
    private static boolean containsSurelockPackage(final String[] packageList, final HashSet<String> homeApps) {
        if(homeApps == null || homeApps.size() <= 0 || packageList == null || packageList.length <= 0) return false;
        for(final String homeApp : homeApps) {
            for(final String pkg : packageList) {
                if(pkg.contains("surelock")) {
                    return false;
                }
                if(homeApp.equals(pkg)) {
                    return true;
                }
            }
        }
        return false;
    }

	/** Scales the given font size by the home font size setting */
	public static float scaleDimensionByMode(float fontSize) {
	    int homeFontSize = DeviceSettings.getHomeFontSize(SureLockSettings.instance.context, DeviceSettings.currentUser);

	    if(DeviceSettings.isUseSDPCalculation(SureLockSettings.instance.context, DeviceSettings.currentUser)) {
            fontSize = (int) SureLockSettings.instance.context.getResources().getDimension(R.dimen._16sdp);
        }

	    switch (homeFontSize){
	        case 1:
	        	fontSize *=  0.5f;
	            break;
	        case  2:
	        	fontSize *=  0.75f;
	        	break;
	        case 4:
	        	fontSize = fontSize * SureLockSettings.getCustomFontSize()/100f;
	            break;
	    }

	    return fontSize;
	}

	public static float dpToPixels(Context context, int dpValue) {
	    // Converts dp to pixels with the display's density, so 10 dp on a screen with density 2.0
	    // gives 20 px.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
	}

	public static int getPrefsInt(Context c, String profileName) {
		// Reads the icon padding for DeviceSettings.currentUser; the profile argument is not used.
		return DeviceSettings.getIconPadding(c, DeviceSettings.currentUser);
	}

	/** Creates an intent with specified action without flags for new tasks */
	public static final Intent createActionIntent(String action) {
		return (new Intent(action)).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

	/**
	 * Linear search of LicenseManager.appSet for the first AdminUser whose user id equals id; null
	 * when none matches.
	 */
	public static final AdminUser findWidgetById(int id) {
		AdminUser result = null;
		for(AdminUser widget : LicenseManager.appSet) {
			if(widget.getUserId() == id) {
				result = widget;
				break;
			}
		}
		return result;
	}

    /**
     * Unlike joinWithSeparator, an empty collection or a blank separator gives "" even when there
     * are elements.
     */
    public static String joinWithSeparatorNonEmpty(Collection<String> collection, String separator) {
        final StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmptyCollection(collection) && !CommonUtils.isBlank(separator)) {
            for (String name : collection) {
                builder.append(separator).append(name);
            }
            return builder.length() > separator.length() ? builder.substring(separator.length()) : "";
        }
        return "";
    }

	/**
	 * Reads the stored lists, not the live set, and keeps items whose parent is parentId, sorted
	 * by LaunchItem's own order.
	 */
	public static Set<LaunchItem> getItemsByParent(Context context, String profileName, int parentId) {
		final Set<LaunchItem> items = loadItemsFromPrefs(context, profileName);
		final boolean foldersOnlyAtRoot = SureLockSettings.instance.isFoldersOnlyAtRoot();
		final TreeSet<LaunchItem> result = new TreeSet<LaunchItem>();
		if (items.size() > 0) {
			for (LaunchItem item : items) {
				// When folders are allowed only at the root, the root (parentId -1) shows only
				// folders while inside a folder every item is kept; without that option every
				// child is kept.
				if (item.index == parentId && (foldersOnlyAtRoot && (parentId != -1 || item.itemType == ItemType.FOLDER) || !foldersOnlyAtRoot)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Applies the stored sound mode for the current user to the device; any failure is only
	 * logged.
	 */
	public static final void clearPrefsCache() {
		try {
			DeviceSettings.setSoundModeForDevice(SureLockSettings.instance.context, DeviceSettings.currentUser);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Moves each item placed directly in the folder, apart from shortcut items, to the root, then
	 * writes the whole list once. The folder id must be 0 or more.
	 */
	public static void removeFolderItems(final int folderId, String profileName)
	{
		if(folderId > -1){
			final Set<LaunchItem> archive = loadItemsFromPrefs(SureLockSettings.instance.context, profileName);
			for(LaunchItem item : LicenseManager.activeItems) {
				if (item.index == folderId && item.shortcutId == -1) {
					// The item is removed from storage and from the loaded copy while its stored
					// parent and positions are still in place, so the lookups use the values it
					// was saved with; only then is it reset to the root.
					removeItemFromPrefs(item, profileName);
					archive.remove(item);
					// Parent and both positions become -1 in memory and in the per-item settings,
					// and saveAll stores the item again so its saved fields match before it is
					// added back.
					item.index = -1;
					item.portraitPosition = -1;
					item.landscapePosition = -1;
					DeviceSettings.setLandscape(SureLockSettings.instance.context, profileName, item.getStorageKey(), -1);
					DeviceSettings.setPortrait(SureLockSettings.instance.context, profileName, item.getStorageKey(), -1);
					DeviceSettings.setParentId(SureLockSettings.instance.context, profileName,item.getStorageKey(), -1);
					item.saveAll(profileName,item.label, item.getTitle(), item.getFolderName(), item.getExtra(), item.getTag(), item.isShowCount(), item.isHidden(), item.isSpecial(), item.isHideFromDock(), item.activityNames,
							true, item.column);
					archive.add(item);
				}
			}
			// The archive was loaded before the loop, so writing it here puts the moved items back
			// with parent -1 after removeItemFromPrefs had dropped them.
			persistItems(profileName, archive);

			//Delete all shortcuts from current parent
			if(ShortcutDetails.clearParent(folderId)){
				ManageShortcuts.refreshPending = true;
			}
			HomeScreen.needsRefresh = true;
			AllowedAppList.appsChanged = true;
		}
	}

	/**
	 * Finishes every registered activity whose class differs from the given one; instances of the
	 * same class, not just the given object, stay open. The registry is then cleared entirely,
	 * including the survivors.
	 */
	public static final void finishOtherActivities(final Activity activity)
	{
		// The registry's values are copied first so the loop is not disturbed if finish() changes
		// the registry.
		final ArrayList<Activity> activities = new ArrayList<Activity>(CommonUtils.getActivityRegistry().values());
		for (Activity item : activities)
		{
			try
			{
				if(!item.getClass().equals(activity.getClass())) //Finish all open activities
				{
					item.finish();
				}
			}
			catch (Exception e)
			{
				FileLogger.logException(e);
			}
		}

		//Clear Tracker
		activities.clear();
		CommonUtils.getActivityRegistry().clear();
	}

	/**
	 * Stores the title text color for the index, through indexToColorValue; indexes outside 0 to
	 * 10 store black.
	 */
	public static void saveTextColor(String profileName, int color) {
		DeviceSettings.setTitleTextColor(SureLockSettings.instance.context, profileName, indexToColorValue(color));
	}

	/**
	 * true rebuilds LicenseManager.allowedPackages from the stored disabled-apps string; false
	 * rebuilds LicenseManager.blockedPackages from the disabled-packages string. Each list is
	 * cleared first, so a blank setting leaves it empty, and entries are added without trimming.
	 */
	public static void loadAppLists(boolean loadAllowedPackages) {
		try {
			if (loadAllowedPackages) {
				LicenseManager.allowedPackages.clear();
				if (!CommonUtils.isBlank(SureLockSettings.getDisabledApps())) {
					LicenseManager.allowedPackages.clear();
						if (!CommonUtils.isBlank(SureLockSettings.getDisabledApps())) {
							String[] finalValue = SureLockSettings.getDisabledApps().split(",");
							for (int i = 0; i < finalValue.length; i++) {
								LicenseManager.allowedPackages.add(finalValue[i]);
							}
						}                
				}
			} else {
				LicenseManager.blockedPackages.clear();
				if (!CommonUtils.isBlank(SureLockSettings.getDisabledPackages())) {
					String[] finalValue = SureLockSettings.getDisabledPackages().split(",");
					for (int i = 0; i < finalValue.length; i++) {
						LicenseManager.blockedPackages.add(finalValue[i]);
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * On one specific device model the home component is first disabled, the home screen forced
	 * and the component enabled again.
	 */
	public static void setHomeScreenEnabled(final boolean enabled, Context context) {
		if (Build.MODEL.equals("samsung-printer-tablet")) {
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, HomeScreen.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			forceHomeScreen(context);
			context.getPackageManager().setComponentEnabledSetting(
					new ComponentName(context, HomeScreen.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		}
		// The last step disables the HomeScreen component with flags 0, without DONT_KILL_APP, so
		// the platform may stop this app's process.
		context.getPackageManager().setComponentEnabledSetting(
				new ComponentName(context, HomeScreen.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				0);

	}

    /**
     * Does nothing unless diagnostics logging is on. A DiagnosticLog row with the current
     * timestamp is saved only when both category and subject are non-null.
     */
    public static void sendAlertNotification(final boolean status, final String category, final String subject, final String message) {
        try {
            if(!SureLockSettings.isDiagnosticsLogEnabled()) {
                return;
            }
            if(category!=null && subject!=null) {
                DiagnosticLog log = new DiagnosticLog(SureLockHelper.getTimestamp(), category, subject, status);
                log.save();
            }
        }catch (Exception e){
            FileLogger.logException(e);
        }
    }

    /**
     * Asks the agent through its generic invoke call; only a returned bundle whose "result" is
     * true counts, and a null bundle or any throwable gives false.
     */
    public static boolean isFocusMonitoringSupported(final Context context) {
        boolean result = false;
        try {
            final Bundle out = SureLockApplication.getAgent(context).invoke(
                    "isFocusChangeMonitoringSupported",
                    new Bundle(), new Bundle());
            if (out != null && out.getBoolean("result", false)) {
                result = true;
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        return result;
    }

    /** Checks usage access, falling back to focus monitoring support unless allowSubpermission is set */
	public static boolean hasUsageAndOpsPermission(final Context context, boolean allowSubpermission) {
		boolean granted = false;
		try {
			final AppOpsManager appOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
			appOps.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());

			// Real usage access always grants. Without allowSubpermission, agent support for focus
			// monitoring grants as well, and any failure gives false.
			if (hasUsageAccess(context) ||
					(!allowSubpermission && isFocusMonitoringSupported(context))) {
				granted = true;
			}
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
		return granted;
	}

	/**
	 * Returns true by default: a null settings object, a missing or blank auto-import file, a
	 * parse failure or a missing element all leave it true. Only the setting element's text can
	 * change the answer.
	 */
	public static boolean isXmlKnoxEnabled(com.zallaren.common.tool.DeviceSettings settings)
	{
		boolean knoxEnabled = true;
		if(settings!= null)
		{
			String f = CommonUtils.readConfigFile(settings
					.getAutoImportFilePath(ImportExportSettings.defaultFileName));
			boolean isBlank = CommonUtils.isBlank(f);
			try
			{
				if (!isBlank)
				{
					// Parsing starts at the first '<' so any bytes before the XML are skipped; a
					// file without '<' makes substring throw, which is caught and leaves true.
					Node root = CommonUtils.parseXml(f.substring(f.indexOf('<'))).getFirstChild();
					if (root == null) {
						FileLogger.logMessage("XML file is empty");
					}
					else {
						// One leading non-element node, such as a comment, is skipped to reach the
						// root element, which must be named "multiuserdroid" in multi-user mode
						// and "surelock" otherwise.
						if ((root.getNodeName() != null) && (root.getNodeType() != Node.ELEMENT_NODE)) {
							root = root.getNextSibling();
						}
						String nodeName = SureLockSettings.isMultiUserMode() ? "multiuserdroid": "surelock";
						if ((root.getNodeName() != null) && (root.getNodeName().equalsIgnoreCase(nodeName)))
						{
							NodeList rootChildren = root.getChildNodes();
							for (int i = 0; i < rootChildren.getLength(); i++)
							{
								Node optionsNode = rootChildren.item(i);
								if (optionsNode.getNodeType() == Node.ELEMENT_NODE && optionsNode.getNodeName().equalsIgnoreCase("options"))
								{
									NodeList optionsChildren = optionsNode.getChildNodes();
									for (int j = 0; j < optionsChildren.getLength(); j++)
									{
										Node settingsNode = optionsChildren.item(j);
										if (settingsNode.getNodeType() == Node.ELEMENT_NODE && settingsNode.getNodeName().equalsIgnoreCase("settings"))
										{
											NodeList settingsChildren = settingsNode.getChildNodes();
											for (int k = 0; k < settingsChildren.getLength(); k++)
											{
												Node item = settingsChildren.item(k);
												if (item.getNodeType() == Node.ELEMENT_NODE
														&& item.getNodeName().equalsIgnoreCase("enablesamsungknox"))
												{
													// The path is root, then options, then settings,
													// then the setting element; its text is read with
													// Boolean.parseBoolean, so only "true" in any case
													// gives true and any other text gives false.
													return Boolean.parseBoolean(CommonUtils.getNodeTextValue(item));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			catch (Throwable e)
			{
				FileLogger.logException(e);
			}

		}
		return knoxEnabled;

	}

	/**
	 * The outgoing-call counterpart of isPackageAllowed: a matching non-subscription number
	 * flagged for outgoing calls gives false, a matching subscription number gives true, else the
	 * block-outgoing-calls setting decides. Unlike the incoming check, leading zeros are not
	 * stripped here.
	 */
	public static boolean isPackageAllowedBySchedule(String packageName, Context context) {
		for (BlockedNumber number : LicenseManager.nonSubscriptionItems) {
			if (packageName.contains(number.number) && number.outgoingCall) {
				return false;
			}
		}
		for (BlockedNumber number : LicenseManager.subscriptionItems) {
			if (packageName.contains(number.number) && number.outgoingCall) {
				return true;
			}
		}
		return DeviceSettings.isBlockOutgoingCalls(context, DeviceSettings.currentUser);
	}

	/**
	 * Two blank values count as equal; one blank and one not are never equal; otherwise the
	 * strings are compared exactly, case included.
	 */
	public static boolean equalsOrBothEmpty(String left, String right) {
		boolean retVal = false;
		if(CommonUtils.isBlank(left) && CommonUtils.isBlank(right)) {
			retVal = true;
		}else if(CommonUtils.isBlank(left) || CommonUtils.isBlank(right)) {
			retVal = false;
		}else {
			retVal = left.equals(right);
		}
		return retVal;
	}

	/** Builds comma separated lists of package ids, class names and parent ids of the items
	 * @return array of the three lists
	 * */
	public final static String[] buildItemArrays(Set<LaunchItem> actualItems) {
		final String[] arrays = new String[3];
		final StringBuilder packages = new StringBuilder();
		final StringBuilder components = new StringBuilder();
		final StringBuilder parents  = new StringBuilder();
		for (LaunchItem temp : actualItems) {
				packages.append(",").append(temp.packageName);
				components.append(",").append(temp.activityName);

				parents.append(",").append(((temp.index == -1) ? "" : (Object) Integer.valueOf(temp.index)));
		}
		arrays[0] = packages.length() > 1 ? packages.substring(1) : "";
		arrays[1] = components.length() > 1 ? components.substring(1) : "";
		arrays[2] = parents.length() > 1 ? parents.substring(1) : "";
		return arrays;
	}

    /**
     * Reads the platform's hidden minimum-brightness setting by reflection on PowerManager; below
     * API 17 or on any failure it returns -2, which setBrightness treats as "no minimum".
     */
    public static int getMinimumBrightness(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                final Method method = Class
                        .forName("android.os.PowerManager")
                        .getMethod("getMinimumScreenBrightnessSetting");
                method.setAccessible(true);
                return (Integer) method.invoke(SureLockService.getPowerManager());
            } catch (Throwable e) {
                FileLogger.logException(e);
            }
        }
        return -2;
    }

	@Deprecated
	public static Intent getFirstLaunchIntent(String profileName) {
		Intent intent = null;
		for (LaunchItem item : loadItemsFromPrefs(SureLockSettings.instance.context, profileName)) {
			if (item.intent != null && !item.isHidden()) {
				if (intent != null) {
					intent = null;
					break;
				}
				intent = item.intent;
			}
		}
		return intent;
	}

	/** This function only returns an intent if there is only one intent within the set */
	public static Intent getSingleLaunchIntent(Set<LaunchItem> set) {
		Intent intent = null;
		try {
			int count = 0;
			for (LaunchItem item : set) {
				if (item.intent != null && !item.isHidden()) {
					if (count > 0) {
						intent = null;
						break;
					}
					count++;
					intent = item.intent;
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return intent;
    }

	/**
	 * Linear search of LicenseManager.watchItems for the first number with the given row id; null
	 * when none matches.
	 */
	public final static BlockedNumber findNumberById(int id) {
		BlockedNumber result = null;
		for(BlockedNumber item : LicenseManager.watchItems) {
			if(item.getRowId() == id) {
				result = item;
				break;
			}
		}
		return result;
	}

	/**
	 * Rebuilds the profile's items from the three stored comma lists, pairing entries by position.
	 */
	public static Set<LaunchItem> loadItemsFromPrefs(final Context context, final String profileName) {
		FileLogger.logEntry();
		final LinkedHashSet<LaunchItem> liveItems = new LinkedHashSet<LaunchItem>();
		String temp  = DeviceSettings.getAllowedPackageIds(context, profileName);
		// Padding each comma with spaces keeps trailing empty fields, which String.split would
		// otherwise drop. Parents "3," for two items give ["3 ", " "] rather than ["3"], so the
		// lists stay the same length when the last item sits at the root.
		final String[] packages = temp.replaceAll(",", " , ").split(",");
		temp = DeviceSettings.getAllowedClassNames(context, profileName);
		final String[] components = temp.replaceAll(",", " , ").split(",");
		temp = DeviceSettings.getAllowedParentIds(context, profileName);
		final String[] parents = temp.replaceAll(",", " , ").split(",");
		int applicationCounter = 0;

		final Set<String> allkeys;
		// After the first full load the stored key set is no longer needed, because the migration
		// below runs only while appsLoaded is false.
		if (appsLoaded)
			allkeys = null;
		else {
			allkeys = DeviceSettings.getAllSettings(context, profileName).keySet();
		}
		final boolean isValid = LicenseManager.isLicenseValid();

		for (int i = 0; i < packages.length; i++) {
			try {
				final String packageId = CommonUtils.isBlank(packages[i]) ? "" : packages[i].trim();
				final Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageId);

				// Stored class names are used only when both lists have the same length and the
				// entry is not blank; otherwise the package's launch intent supplies the class,
				// and "" is used when there is none.
				final String className = (components.length == packages.length &&
						!CommonUtils.isBlank(components[i])) ? components[i].trim() :
						(intent != null) ? intent.getComponent().getClassName() : "";

				final int index;
				// A missing, blank or unparsable parent entry gives -1, the root.
				if(i < parents.length && !CommonUtils.isBlank(parents[i])) {
					int parent = -1;
					try {
						parent= Integer.parseInt(parents[i].trim());
						}catch(Exception e){
							FileLogger.logException(e);
						}
						index = parent;
					} else {
						index = -1;
					}

				// Folders, packages in the kiosk list, the exempt settings app and the Bluetooth
				// package do not count toward the cap.
				applicationCounter++;
				boolean isFolder = false;
				if (packageId.startsWith("FOLDER$")) {
					applicationCounter--; // folders are not counted
					isFolder = true;
				} else if(isPackageInKioskList(packageId) || (SureLockSettings.instance.isSettingsExempt() &&  (packageId.equals("com.android.settings"))) || packageId.equals("com.android.bluetooth")){
					applicationCounter--; // Do not include kiosk package in max app count
				}
				// With the cap of 2 and a stored [a, b, FOLDER$x, c], a and b count 1 and 2, the
				// folder leaves the count at 2 and is kept, and c makes it 3, so the loop stops
				// and c and everything after it are not loaded. The cap applies only when
				// LicenseManager reports a valid license and multi-user mode is off.
				if (isValid && applicationCounter > getMaxEntries() && !SureLockSettings.isMultiUserMode()) {
					break;
				} else if (!CommonUtils.isBlank(packageId)) {

                    // Moves per-item settings from the old key, the class name or the package when
                    // there is no class, to the indexed key, but only when the new key has no
                    // settings yet and the old one has some. This runs before the LaunchItem is
                    // built below, so the item reads the migrated values.
                    if(!isFolder && !appsLoaded) { /* migrate loaded settings to the new key */
                        final String oldkey = CommonUtils.isBlank(className) ? packageId : className;
                        final String command = LaunchItem.buildKeyWithIndex(packageId, className, index);
                        boolean hasNewKey = allkeys.contains("Title:" + command)
                                || allkeys.contains("Path:" + command)
                                || allkeys.contains("Password:" + command)
                                || allkeys.contains("Startup:" + command)
                                || allkeys.contains("HideIcon:" + command)
                                || allkeys.contains("Windows:" + command)
                                || allkeys.contains("Portrait:" + command)
                                || allkeys.contains("Landscape:" + command)
                                || allkeys.contains("Landscape:" + command);
                        boolean hasOldKey = allkeys.contains("Title:" + oldkey)
                                || allkeys.contains("Path:" + oldkey)
                                || allkeys.contains("Password:" + oldkey)
                                || allkeys.contains("Startup:" + oldkey)
                                || allkeys.contains("HideIcon:" + oldkey)
                                || allkeys.contains("Windows:" + oldkey)
                                || allkeys.contains("Portrait:" + oldkey)
                                || allkeys.contains("Landscape:" + oldkey)
                                || allkeys.contains("Landscape:" + oldkey);
                        if (!hasNewKey && hasOldKey) {
                            final String title = DeviceSettings.getTitleFor(context, profileName, oldkey);
                            final String path = DeviceSettings.getPath(context, profileName, oldkey);
                            final String passwd = DeviceSettings.getPasswordFor(context, profileName, oldkey);
                            final boolean startup = DeviceSettings.isStartup(context, profileName, oldkey);
                            final boolean hidden = DeviceSettings.isHideIcon(context, profileName, oldkey);
                            final boolean inWindow = DeviceSettings.isFreshLaunch(context, profileName, oldkey);
                            final boolean clearAppData = DeviceSettings.isClearAppData(context, profileName, oldkey);
                            final int landscape = DeviceSettings.getLandscape(context, profileName, oldkey);
                            final int portrait = DeviceSettings.getPortrait(context, profileName, oldkey);
                            final int parentId = DeviceSettings.getParentId(context, profileName, oldkey);
                            final String activityNames = DeviceSettings.getWindows(context, profileName, oldkey);

                            // The old key's settings are cleared only after all eleven values have
                            // been read into locals, then written under the new key.
                            DeviceSettings.clearAppSettings(context, profileName, oldkey);

                            DeviceSettings.setTitleFor(context, profileName, command, title);
                            DeviceSettings.setPath(context, profileName, command, path);
                            DeviceSettings.setPasswordFor(context, profileName, command, passwd);
                            DeviceSettings.setStartup(context, profileName, command, startup);
                            DeviceSettings.setHideIcon(context, profileName, command, hidden);
                            DeviceSettings.setFreshLaunch(context, profileName, command, inWindow);
                            DeviceSettings.setClearAppData(context, profileName, command, clearAppData);
                            DeviceSettings.setLandscape(context, profileName, command, landscape);
                            DeviceSettings.setPortrait(context, profileName, command, portrait);
                            DeviceSettings.setParentId(context, profileName, command, parentId);
                            DeviceSettings.setWindows(context, profileName, command, activityNames);
                        }
                    }
				liveItems.add(new LaunchItem(packageId, className, index, profileName));
			}
		}catch(Exception e) {
			FileLogger.logException(e);
		}
	}

		// Set after the first full pass, so later loads in this process skip the migration.
		appsLoaded = true;
		FileLogger.logExit();

		return liveItems;
	}

	/**
	 * Sound mode 0 leaves audio alone, 1 switches to in-call mode with the speaker on, 2 to
	 * in-call mode with the speaker off; any other stored value is logged as corrupt.
	 */
	public final static void setAudioMode() {
		try {
			final int mode = DeviceSettings.getSoundMode(SureLockSettings.instance.context, DeviceSettings.currentUser);
			AudioManager audioManager = SureLockService.getAudioManager();
			switch (mode) {
          case 0:
          break;
          case 1:
          audioManager.setMode(AudioManager.MODE_IN_CALL);
          audioManager.setSpeakerphoneOn(true);
          break;
          case 2:
          audioManager.setMode(AudioManager.MODE_IN_CALL);
          audioManager.setSpeakerphoneOn(false);
          break;
			default:
				FileLogger.logWarning("SharedPreferences is corrupted");
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Stores the idle timeout for the profile, then runs the non-forced timeout check, which is
	 * skipped if a check ran within the last second.
	 */
	public static void saveItemOrder(Context c, String profileName, int mode) {
		DeviceSettings.setIdleTimeout(c, profileName, mode);
		checkSystemTimeoutWithTag(c, profileName);
	}

	/**
	 * Sends the new list state to the agent only when it reports focus-monitoring support.
	 */
	public static void setFocusMonitorList(Context context, final boolean newValue) {
        try {
            if(isFocusMonitoringSupported(context)){
                Bundle data = new Bundle();
                data.putBoolean("monitorList", newValue);
                SureLockApplication.getAgent(context).invoke("changeFocusMonitorList",
                        data, new Bundle());
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
	}

	/**
	 * Mails the one-time code to the configured OTP addresses as HTML; with no addresses
	 * configured nothing is sent. A false result from the mailer and any exception are both only
	 * logged.
	 */
	public static void sendResetOtpMail(final String message, final String otp) {
		final String mailto = SureLockSettings.getSMSOTPEmailToAddresses();
		if (!CommonUtils.isBlank(mailto)) {
			final String subject = "SureLock Reset Password SMS OTP " + message;
			final String content = "You have initiated a SureLock password reset request.<br />DONT SHARE OTP WITH ANYONE.<br />The OTP is <b>" + otp
				+ "</b> and is valid for one time use on same device.<br /><p>For eg. please send <b> surelock$pwd$"
				+ otp + "$dpwd$0000 </b> to change device password to 0000.</p><b>"
				+ "Note:</b> You can replace 0000 with any alphanumeric to set as device pin/password.";
			try {
				if (!NotificationMailer.sendMail(mailto, null,
						null, subject, content, true)) {
					FileLogger.logMessage("Mail to " + mailto
							+ " was not delivered by the server.");
				}
			} catch (Exception e) {
				FileLogger.logMessage("Erorr sending Mail to " + mailto);
				FileLogger.logException(e);
			}
		}
	}

	public static void setIncomingMmsBlocked(final boolean isIncomingMmsBlocked) {
		Bundle data = new Bundle();
		data.putBoolean("newValue", isIncomingMmsBlocked);
		try {
			SureLockApplication.getAgent(SureLockSettings.instance.context).invoke(
					"blockIncomingMMS", data, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Any package the package manager knows counts as installed; only NameNotFoundException gives
	 * false.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		final PackageManager pm = context.getPackageManager();
		try {
			final PackageInfo info = pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * Maps indexes 0 to 10 to the eleven Color constants in a fixed order; colorToIndex is the
	 * reverse mapping, so 8 gives RED and RED gives 8. Any other index gives black.
	 */
	public static int indexToColor(int index) {
        int color = Color.BLACK;
        switch (index) {
          case 0:
              color = Color.BLACK;
              break;
          case 1:
              color = Color.BLUE;
              break;
          case 2:
              color = Color.CYAN;
              break;
          case 3:
              color = Color.DKGRAY;
              break;
          case 4:
              color = Color.GRAY;
              break;
          case 5:
              color = Color.LTGRAY;
              break;
          case 6:
              color = Color.GREEN;
              break;
          case 7:
              color = Color.MAGENTA;
              break;
          case 8:
              color = Color.RED;
              break;
          case 9:
              color = Color.WHITE;
              break;
          case 10:
              color = Color.YELLOW;
              break;
              
        }
        return (color);
      }

	/**
	 * Maps the profile's stored text color back to its index; a color that is not one of the
	 * eleven constants gives 11, one past the last index.
	 */
	public static int colorToIndex(final String profileName) {
		int color;
		color = DeviceSettings.getTextColor(SureLockSettings.instance.context, profileName);
		int index;
        switch(color) {
          case Color.BLACK:
              index = 0;
              break;
          case Color.BLUE:
              index = 1;
              break;
          case Color.CYAN:
              index = 2;
              break;
          case Color.DKGRAY:
              index = 3;
              break;
          case Color.GRAY:
              index = 4;
              break;
          case Color.LTGRAY:
              index = 5;
              break;
          case Color.GREEN:
              index = 6;
              break;
          case Color.MAGENTA:
              index = 7;
              break;
          case Color.RED:
              index = 8;
              break;
          case Color.WHITE:
              index = 9;
              break;
          case Color.YELLOW:
              index = 10;
              break;
          default:
              index = 11; 
        } 
        return(index);
    }

	/**
	 * Counts how many config default apps are in the set, building each probe with the class from
	 * the app's launch intent ("" without one) and relying on LaunchItem equality. With no default
	 * apps configured, it counts 1 when an "android" item is present.
	 */
	public static int countInstalledItems(Set<LaunchItem> itemSet) {
		int toBeRemovedIndex = 0;
		if(isGlobalConfigLoaded()&& ConfigLoader.getSettings().config.defaultApplications!=null && ConfigLoader.getSettings().config.defaultApplications.length > 0){
			for(int i=0 ; i < ConfigLoader.getSettings().config.defaultApplications.length; i++ ) {
				Intent intent;
				try {
					intent = SureLockSettings.instance.context.getPackageManager()
							.getLaunchIntentForPackage(ConfigLoader.getSettings().config.defaultApplications[i]);
				} catch (Exception e) {
					FileLogger.logException(e);
					intent = null;
				}
				final String className = intent == null ? "" : intent.getComponent().getClassName();
				if(itemSet.contains(new LaunchItem(ConfigLoader.getSettings().config.defaultApplications[i], className, ""))){
					toBeRemovedIndex++;
				}
			}
		} else {
			if(itemSet.contains(new LaunchItem("android", "", ""))){
				toBeRemovedIndex++;
			}
		}
		return toBeRemovedIndex;
	}

	/**
	 * One line per launch decision: the date, ALLOWED or BLOCKED, then package, class and action
	 * each left-aligned and padded to 32 characters, separated by "  ||  ". Longer values are not
	 * cut.
	 */
	static String formatLogLine(final boolean allow, final String packageName,
	    final String className, final String action) {
	  final StringBuffer buffer = new StringBuffer();
	  buffer.append(new Date().toString());
	  buffer.append("  ||  ");
	  buffer.append(allow ? "ALLOWED" : "BLOCKED");
	  buffer.append("  ||  ");
	  buffer.append(String.format("%1$-32s", packageName));
	  buffer.append("  ||  ");
	  buffer.append(String.format("%1$-32s", className));
	  buffer.append("  ||  ");
	  buffer.append(String.format("%1$-32s", action));
	  return buffer.toString();
	}

	/** Only queries the receiver state; no change is applied */
	public final static void checkBluetoothState() {
		if(BluetoothStateReceiver.isBluetoothSupported()) {
		}
	}

     /**
      * With the Knox setting on and the agent's radio policy active, stored airplane mode 0 turns
      * it off and any other value turns it on, both with the radio list from RadioSettings.
      * Otherwise the current system airplane setting is only read and logged.
      */
     public final static void applyAirplaneMode(Context context) {
         try {
             if(context != null) {
                 if (SureLockSettings.instance.isKnoxEnabled()
                         && com.zallaren.enterpriseagent.AgentHelper
                         .isTrueString(SureLockApplication.getAgent(context).isRadioPolicyActive())) {
                     switch (DeviceSettings.getAirplaneMode(context, DeviceSettings.currentUser)) {
                         case 0:
                             SureLockApplication.getAgent(context).setAirplaneMode(
                                     0,
                                     RadioSettings.getAirplaneModeRadios(context));
                             break;
                         default:
                             SureLockApplication.getAgent(context).setAirplaneMode(
                                     1,
                                     RadioSettings.getAirplaneModeRadios(context));
                             break;
                     }
                 } else {
                     final boolean isEnabled = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                     FileLogger.logMessage("Is Flight Mode Currently Enabled: " + isEnabled);
                 }
             }
         } catch (Exception e) {
             FileLogger.logException(e);
         }
     }

	/**
	 * For the current profile, the live active items are reset; for another profile, the items are
	 * reloaded from storage first.
	 */
	public static void refreshItems(Context context, String profileName) {
	    Set<LaunchItem> itemPool = equalsOrBothEmpty(profileName, DeviceSettings.currentUser) ? LicenseManager.activeItems : loadItemsFromPrefs(context, profileName);
	    for (LaunchItem temp: itemPool){
	    	temp.resetPosition(profileName);
	    }
	}

	/**
	 * Values below 10000 ms are raised to 10000, so 5000 is stored as 10000.
	 */
	public static void saveDisplayTimeout(Context context, String profileName, int newTimeout) {
		if(newTimeout < 10000) {
			newTimeout = 10000;
		}
		DeviceSettings.setSystemIdleTimeout(context, profileName, newTimeout);
		isTimeoutSkipped(context, profileName);
	}

	/**
	 * Writes 1 or 0 to the system auto-rotate setting; a missing context does nothing and a failed
	 * write is only logged.
	 */
	public final static void setAutoRotation(Context context, final boolean isEnabled) {
		if(context != null) {
			try {
				Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,
						isEnabled ? 1 : 0);
			} catch (Exception e) {
				FileLogger.logException(e);
			}

		}

	}

	public static void setIncomingSmsBlocked(boolean isIncomingSmsBlocked) {
		Bundle data = new Bundle();
		data.putBoolean("newValue", isIncomingSmsBlocked);
		try {
			SureLockApplication.getAgent(SureLockSettings.instance.context).invoke(
					"blockIncomingSMS", data, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Same mapping as indexToColor, used for the title text color.
	 */
	public static int indexToColorValue(int index) {
        int color = Color.BLACK;
        switch (index) {
          case 0:
              color = Color.BLACK;
              break;
          case 1:
              color = Color.BLUE;
              break;
          case 2:
              color = Color.CYAN;
              break;
          case 3:
              color = Color.DKGRAY;
              break;
          case 4:
              color = Color.GRAY;
              break;
          case 5:
              color = Color.LTGRAY;
              break;
          case 6:
              color = Color.GREEN;
              break;
          case 7:
              color = Color.MAGENTA;
              break;
          case 8:
              color = Color.RED;
              break;
          case 9:
              color = Color.WHITE;
              break;
          case 10:
              color = Color.YELLOW;
              break;
              
        }
        return (color);
      }

	/**
	 * Reverse of indexToColorValue for the stored title text color; an unknown color gives 11.
	 */
	public static int colorToIndexValue(final String profileName) {
		int color;
		color = DeviceSettings.getTitleTextColor(SureLockSettings.instance.context, profileName);
		int index;
        switch(color) {
          case Color.BLACK:
              index = 0;
              break;
          case Color.BLUE:
              index = 1;
              break;
          case Color.CYAN:
              index = 2;
              break;
          case Color.DKGRAY:
              index = 3;
              break;
          case Color.GRAY:
              index = 4;
              break;
          case Color.LTGRAY:
              index = 5;
              break;
          case Color.GREEN:
              index = 6;
              break;
          case Color.MAGENTA:
              index = 7;
              break;
          case Color.RED:
              index = 8;
              break;
          case Color.WHITE:
              index = 9;
              break;
          case Color.YELLOW:
              index = 10;
              break;
          default:
              index =11; 
        }
        return index;
    }

	/**
	 * Below one minute the text is whole seconds: 45000 gives "45" and the seconds string. From
	 * one minute up it is whole minutes, plus " and " and the remaining seconds when there are
	 * any: 90000 gives "1 <minutes> and 30 <seconds>", 120000 gives "2 <minutes>".
	 */
	public static String getTimeoutText(Context context, final String profileName) {
		String text;
		final int timeout = DeviceSettings.getIdleTimeout(context, profileName);
		if (timeout < 60000) {
			text = timeout / 1000 + " " + context.getString(R.string.seconds);
		} else {
			text = timeout / 60000 + " " + context.getString(R.string.minutes);
			if (timeout % 60000 != 0) {
				text += " and " + timeout / 1000 % 60 + " " + context.getString(R.string.seconds);
			}
		}
		return text;
	}

	/**
	 * Stored Wi-Fi states 0, 1 and 2 are passed to the agent only when Wi-Fi is available. The
	 * mobile data policy and the tethering update run in every case.
	 */
	public final static void refreshConnectivity() {
		if(WifiStateReceiver.isWifiAvailable()) {
			try {
				switch (DeviceSettings.getWifiState(SureLockSettings.instance.context, DeviceSettings.currentUser)) {
	          case 0:
	        	  SureLockApplication.getAgent(SureLockSettings.instance.context).setWifiState(0);
	              break;
	          case 1:
	        	  SureLockApplication.getAgent(SureLockSettings.instance.context).setWifiState(1);
	              break;
	          case 2:
	        	  SureLockApplication.getAgent(SureLockSettings.instance.context).setWifiState(2);
	              break;
				default:
					FileLogger.logWarning("SharedPreferences is corrupted");
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		MobileConnectivityReceiver.applyMobileDataPolicy();
		sendWifiTethering();
}

	/**
	 * Sets four RTC alarms for ScheduleRebootReceiver with request codes 1 to 4, so their
	 * PendingIntents stay distinct instead of replacing each other.
	 */
	public static void scheduleReboot(Context context) {
		int requestCode = 1;
		FileLogger.logEntry();
		try {
			int delay = 1000;
			Intent intent = new Intent(context.getApplicationContext(), ScheduleRebootReceiver.class);
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			for (; requestCode <= 4; requestCode++) {
				PendingIntent broadcast = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, intent, 0);
				// The delay is multiplied step by step, so the alarms fire 1000, 2000, 6000 and
				// 24000 ms from when each is set.
				delay *= requestCode;
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, broadcast);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	/**
	 * Reaches the status bar service through hidden methods by reflection; any failure, such as
	 * the methods being absent, is only logged.
	 */
	public static void setHardwareKeyboard(Context context, boolean keyboardHardEnabled) {
		try {
			final Object sb = context.getSystemService("statusbar");
			sb.getClass().getDeclaredField("mService").setAccessible(true);

			Method getService = Class.forName("android.app.StatusBarManager").getDeclaredMethod("getService");
			getService.setAccessible(true);
			Object statusBarService = getService.invoke(sb);
			final Method method = Class.forName("com.android.internal.statusbar.IStatusBarService").getDeclaredMethod("setHardKeyboardEnabled", boolean.class);
			method.setAccessible(true);
			method.invoke(statusBarService, !keyboardHardEnabled); // the service takes the inverted value
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

    /** Checks whether any of the files in the set exists */
    public static boolean anyFileExists(Set<String> files) {
        for(String oneFile : files) {
            if(new File(oneFile.replace(".surelockhome", "")).exists())
                return true;
        }
        return false;
    }

    public static void setOutgoingMmsBlocked(boolean isOutgoingMmsBlocked) {
        Bundle data = new Bundle();
        data.putBoolean("newValue", isOutgoingMmsBlocked);
        try {
            SureLockApplication.getAgent(SureLockSettings.instance.context).invoke(
                    "blockOutgoingMMS", data, null);
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

	/**
	 * Sorts a brightness value into a class: -2 gives 0, -1 gives 1, 0 gives 2, 255 gives 3 and 1
	 * to 254 gives 4. Anything else, such as 300 or -5, also gives 0.
	 */
	public static int classifyValue(final int value) {
		int brightnessValue = 0;
		if (value != -2) {
			if (value == -1) {
				brightnessValue = 1;
			} else if (value == 0) {
				brightnessValue = 2;
			} else if (value == 255) {
				brightnessValue = 3;
			} else if (value > 0 && value < 255) {
				brightnessValue = 4;
			}
		}

		return brightnessValue;
	}

	/**
	 * Icon size times 1.25, rounded, plus twice the padding in pixels: size 48 with 4 dp padding
	 * at density 2 gives 60 + 0.5 + 16 = 76.5, truncated to 76.
	 */
	public static int computeIconSize(final Context context) {
		int size = (int)(SureLockHelper.getIconSize() * 1.25f + 0.5f +
				SureLockHelper.dpToPixels(context, SureLockHelper.getPrefsInt(context, DeviceSettings.currentUser) * 2));
		return size;
	}

	/**
	 * Sends the stored tethering state for the current user to the agent's setWifiTethering, only
	 * when Wi-Fi is available.
	 */
	public final static void sendWifiTethering() {
		if(WifiStateReceiver.isWifiAvailable()) {
			try {
				final Bundle input = new Bundle();
				input.putInt("newValue", DeviceSettings.getWifiTetheringState(SureLockSettings.instance.context, DeviceSettings.currentUser));
				SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("setWifiTethering", input, new Bundle());
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	/**
	 * Decides whether the wake lock should be held now. Start and end times are stored as hour
	 * times 100 plus minute, so 14:05 is 1405.
	 */
	public static boolean shouldPreventSuspend(Context c, String profileName) {
		FileLogger.logMessage("Prevent Suspend :inside preventSuspendForCurrentTime ");
		boolean preventSuspend = true;
		if(isSchedulePreventSuspendSet(c, profileName)) {
			int startTime = DeviceSettings.getPreventSuspendStart(c, profileName);
			int endTime = DeviceSettings.getPreventSuspendEnd(c, profileName);
			Calendar cal = Calendar.getInstance();
			int currntTime = (cal.get(Calendar.HOUR_OF_DAY) * 100) + cal.get(Calendar.MINUTE);
			// Inside a same-day window such as 0900 to 1700, 1200 gives true and 1700 gives false.
			// When the start is after the end, as in 2200 to 0600, the window wraps midnight, so
			// 2330 and 0500 are inside and 1200 is not.
			if(startTime <= currntTime && endTime > currntTime) {
				FileLogger.logMessage("Prevent Suspend :inside preventSuspendForCurrentTime :yes, Prevent Suspend is scheduled.");
				FileLogger.logMessage("Prevent Suspend :startTime" + startTime +",endTime:" +endTime + "currntTime" + currntTime);
			}
			else if(startTime > endTime && (startTime <= currntTime || endTime > currntTime)) {
				FileLogger.logMessage("Prevent Suspend :startTime" + startTime +",endTime:" +endTime + "currntTime" + currntTime);
			}
			else {
				preventSuspend = false;
			}

		}else if(isScheduledForDay(c, profileName)){

			boolean plugged = isPluggedIn(c);
			if(plugged) {
				try{
					int screenOffTimeOut = Settings.System.getInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					if(screenOffTimeOut > 60000){
						FileLogger.logMessage("Current Timeout in MS : " + screenOffTimeOut);
						Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
						FileLogger.logMessage("Reset Timeout to 60sec");
					}
				}catch(Exception e){
					FileLogger.logException(e);
				}
			}
			else{
				preventSuspend = false;
			}
		}else if(isSchedulePreventSuspendSet(c, profileName)) {
			preventSuspend = DeviceSettings.getPreventSuspend(c, profileName) == 1;
		}else { 
			// With no schedule and no AC mode, true only when the prevent-suspend mode is 1 and
			// scheduling is off.
			preventSuspend = (DeviceSettings.getPreventSuspend(c, profileName) == 1  && !DeviceSettings.isSchedulePreventSuspend(c, profileName) ? true : false);
		}
		return preventSuspend;
	}
	/**
	 * Blank values, values containing "~" and values starting with "." after trimming are
	 * rejected, so "../x" fails. Anything else must still produce a canonical path without an
	 * IOException.
	 */
	public static boolean isValidPath(String value) {
		boolean valid = false;
		if (!CommonUtils.isBlank(value) && !value.contains("~") && !value.trim().startsWith(".")) {
			final File file = new File(value);
			try {
				file.getCanonicalPath();
				valid = true;
			} catch (IOException e) {}
		}
		return valid;
	}

	public static boolean sendEnterpriseStateNow(boolean fromIdle) {
		return sendEnterpriseState(fromIdle);
	}

	/**
	 * The component is "package" or "package:activity", compared ignoring case against the live
	 * items; the first match's label is returned, "Unknown" otherwise.
	 */
	public static String getItemLabel(String component) {
		FileLogger.logEntry();
		try {
			for (LaunchItem item : LicenseManager.activeItems) {
				if (getValueAfterColon(component).length() > 0) {
					if (item.packageName.equalsIgnoreCase(component.split(":")[0]) && item.activityName.equalsIgnoreCase(getValueAfterColon(component))) {
						return item.label;
					}
				} else if (item.packageName.equalsIgnoreCase(component.split(":")[0])) {
					return item.label;
				}
			}
			return "Unknown";
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			FileLogger.logExit();
		}
		return "Unknown";
	}

	/**
	 * Same filter as getItemsByParent, but over the live active items and in their insertion
	 * order. With folders limited to the root, a root request returns only folders.
	 */
	public static Set<LaunchItem> getActiveItemsByParent(int parentId) {
		final Set<LaunchItem> activeItems = LicenseManager.activeItems;
		final boolean foldersOnlyAtRoot = SureLockSettings.instance.isFoldersOnlyAtRoot();
		final LinkedHashSet<LaunchItem> result = new LinkedHashSet<LaunchItem>();
		if (activeItems.size() > 0) {
			for (LaunchItem item : activeItems) {
				if (item.index == parentId && (!foldersOnlyAtRoot || item.index != -1 || item.itemType == ItemType.FOLDER)) {
					result.add(item);
				}
			}
		}
		return result;
	}

	public static final void reservedSlotB() {
		// Intentionally empty.
	}

	/**
	 * Starts the home activity in a new task with CLEAR_TOP and SINGLE_TOP, and marks the intent
	 * with LaunchedManually so the receiving screen can tell it came from here.
	 */
	public static final void forceHomeScreen(Context context) {
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("LaunchedManually", true);
			context.startActivity(intent);
			FileLogger.logMessage("Forcing home screen Utility");
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	public static void syncDefaultPackages(Context context)
	{
		/* Turns single app mode off where the profile has no single launch intent */
		if (DeviceSettings.isSingleAppMode(context, "") &&
			getFirstLaunchIntent("") == null)
		{
			DeviceSettings.setSingleAppMode(context, "", false);
		}

		final Set<String> pullToSettings = SureLockSettings.getEndUsers();
		// The same check runs for every end user's profile, turning single app mode off where that
		// profile no longer has exactly one visible launchable item.
		for (String item : pullToSettings)
		{
			if (DeviceSettings.isSingleAppMode(context, item) &&
				getFirstLaunchIntent(item) == null )
			{
				DeviceSettings.setSingleAppMode(context, item, false);
			}
		}
	}

	/**
	 * Home layout 5 together with layout mode 0 is the only combination treated as no custom
	 * layout.
	 */
	public static boolean hasCustomLayout() {
		return SureLockSettings.getHomeLayout() != 5
				|| SureLockSettings.getLayoutMode() != 0;
	}

	public static String getCachedValue() {
		// Builds the settings XML anew on every call here; no cached value is kept.
		return SettingsXmlExporter.generateXml();
	}

	public static String getTimestamp() {
		// Day/month/year with a 24-hour time, in the device's default time zone; this is the
		// timestamp stored in DiagnosticLog rows.
		final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		final Calendar calendar = Calendar.getInstance();
		return formatter.format(calendar.getTime());
	}

	public static void reservedSlotE(Context context) {
		// Intentionally empty.
	}

	/**
	 * Keeps live application items that carry a non-empty tag, in the live set's order; a failure
	 * returns the items gathered so far.
	 */
	public static Set<LaunchItem> getApplicationItems() {
        final LinkedHashSet<LaunchItem> rescueApps = new LinkedHashSet<LaunchItem>();
		try {
			for (LaunchItem item : LicenseManager.activeItems) {
				if (!CommonUtils.isNullOrEmpty(item.getTag()) &&  item.itemType == ItemType.APPLICATION)
				rescueApps.add(item);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return rescueApps;
	}

	public static void closeSystemDialogs(Context context) {
	    if(context != null) {
	        try {
	            Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	            context.sendBroadcast(closeIntent);
	        } catch (Exception e) {
	            FileLogger.logException(e);
	        }
		}
    }

	/**
	 * Reads the sticky battery broadcast by registering a null receiver. Only AC and USB count as
	 * plugged, so other plug types give false, as does a missing broadcast, whose
	 * NullPointerException is caught.
	 */
	public static boolean isPluggedIn(Context context) {
		boolean result = false;
		FileLogger.logEntry();
		try {
			Intent intent = context.registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));

			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			if (plugged == BatteryManager.BATTERY_PLUGGED_AC
					|| plugged == BatteryManager.BATTERY_PLUGGED_USB) {
				result = true;
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			FileLogger.logExit();
		}
		return result;
	}

	/**
	 * Returns two parallel arrays, folder path names and their folder ids, in StringSortKey's
	 * order. "/" with id -1 is included only when folders are not limited to the root, so a folder
	 * "A" with id 3 appears as "/A/" next to 3.
	 */
	public static Object[] getFolderPathsForMenu() {
		final TreeSet<StringSortKey> items = new TreeSet<StringSortKey>();
		if(!SureLockSettings.instance.isFoldersOnlyAtRoot()) {
			items.add(new StringSortKey("/", -1));
		}
		for (LaunchItem temp : LicenseManager.activeItems) {
			if (temp.itemType == ItemType.FOLDER &&
					temp.folderId > -1) {
				items.add(new StringSortKey(SureLockHelper
						.getFolderPath(temp.folderId), temp.folderId));
			}
		}

		final String[] names = new String[items.size()];
		final Integer[] indeces = new Integer[items.size()];
		int index = 0;
		for (StringSortKey temp : items) {
			names[index] = temp.name;
			indeces[index] = temp.order;
			index++;
		}
		return new Object[]{names, indeces};
	}

	/**
	 * When no items are live, HomeScreen.reservedSlotSetup is called first; the result holds the
	 * ids of folders whose parent is the root.
	 */
	public static List<Integer> getRootFolderIds() {
		final List<Integer> folderList = new ArrayList<Integer>();
		if(LicenseManager.activeItems.isEmpty()){
			HomeScreen.reservedSlotSetup();
		}
		for (LaunchItem temp: LicenseManager.activeItems) {
			if (temp.index == -1 &&
					temp.itemType == ItemType.FOLDER) {
				folderList.add(temp.folderId);
			}
		}
		return folderList;
	}

	/**
	 * Obtains ITelephony by calling TelephonyManager's hidden getITelephony method, waits 100 ms,
	 * then ends the call through TelecomManager.
	 */
	public static final void endCurrentCall(Context context) {
		try {
			final TelephonyManager telephonyService = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final Class<?> classes[] = new Class[0];
			final Method methodSetMobileDataEnabled = Class
					.forName(telephonyService.getClass().getName())
					.getDeclaredMethod("getITelephony", classes);
			methodSetMobileDataEnabled.setAccessible(true);
			final ITelephony iTelephony =
					(ITelephony) methodSetMobileDataEnabled.invoke(telephonyService);
			boolean callEnded = true;
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			FileLogger.logMessage("Trying To end this call");
			((android.telecom.TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
			/* isIdle may be unavailable; fall back to the call state */
			try{
				// When ITelephony has no isIdle method, the call state is compared to
				// CALL_STATE_IDLE; the outcome is only logged.
				callEnded = (Boolean) ITelephony.class.getMethod("isIdle").invoke(iTelephony);
			}catch (Throwable e){
				callEnded = (iTelephony.getCallState() == TelephonyManager.CALL_STATE_IDLE);
				FileLogger.logException(e);
			}

			if(callEnded) {
				FileLogger.logWarning("Call Endded sucessfully");
			}
		} catch (Throwable exception) {
			FileLogger.logWarning("Error in Ending call");
			FileLogger.logException(exception);
		}
	}

	/**
	 * With a fixed interval the stored value is used as it is. Otherwise a check within 180000 ms
	 * of the last recorded time raises the counter once per process and multiplies the interval by
	 * counter+1: 30000 with a stored count of 1 becomes 90000. A later check resets the count to 0
	 * and uses the plain interval.
	 */
	public static int computeWaitInterval(Context context) {
		int waitTime;
		if (SureLockSettings.isFixedWaitInterval()) {
			waitTime = SureLockSettings.getWaitInterval();
		} else {
			long currentTime = System.currentTimeMillis();
			long[] times = SureLockSettings.getLastReboot();
			// grows the interval while checks repeat within three minutes
			if (currentTime - times[0] <= 180000L) {
				if (cachedTimeout == 0) {
					int counter = ((int) times[1]) + 1;
					SureLockSettings.setLastReboot(currentTime, counter);
					cachedTimeout = SureLockSettings.getWaitInterval() * (counter + 1);
				}
			} else {
				SureLockSettings.setLastReboot(currentTime, 0);
				cachedTimeout = SureLockSettings.getWaitInterval();
			}
			// The result is capped at 300000 ms, then raised to 70000 ms when focus monitoring is
			// supported, so 30000 becomes 70000 on such devices.
			if (cachedTimeout > 300000) {
				cachedTimeout = 300000;
			}
            if(isFocusMonitoringSupported(context) && (cachedTimeout < 70000)) {
                cachedTimeout = 70000;
            }
			waitTime = cachedTimeout;
		}
		return waitTime;
	}

	/**
	 * Shortcuts, widgets and diagnostic logs are deleted through one writable database before the
	 * stored items are cleared; the database is closed only after both steps.
	 */
	public static void deleteAllItems() {
		long startTime = System.currentTimeMillis();
		FileLogger.logEntry();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets called ");
		final SQLiteDatabase database = SureLockService.getDatabase().getWritableDatabase();
		ShortcutDetails.deleteAll(database);
		WidgetInfo.deleteAllFromDatabase(database);
		DiagnosticLog.deleteAll(database);
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets deletion of shortcuts and widgets completed ");
		clearAllItems();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets deletion of apps completed ");
		database.close();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets Time taken for deleting " + (System.currentTimeMillis()-startTime));
		FileLogger.logExit();
	}

	/**
	 * Every package with an activity that resolves the home intent, this app included; duplicates
	 * collapse in the set.
	 */
	public static HashSet<String> getHomePackages(Context context) {
        final HashSet<String> homeApps = new HashSet<String>();
        List<ResolveInfo> homeAppsInfoList =  null;
        if(homeAppsInfoList == null) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            homeAppsInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }
        for (ResolveInfo info : homeAppsInfoList) {
                homeApps.add(info.activityInfo.packageName);
        }
        return homeApps;
    }

	/**
	 * True when today's weekday flag is enabled in the settings; the day comes from the default
	 * Calendar, so it follows the device's time zone.
	 */
	public static boolean isScheduledToday() {
		FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendSetForCurrentDay");
		boolean suspendPrevented = false;
		Calendar cal = Calendar.getInstance();
		int currentDay = cal.get(Calendar.DAY_OF_WEEK);
		FileLogger.logMessage("Prevent Suspend :currentDay : " + currentDay);

		switch(currentDay){
		case Calendar.SUNDAY:
			if( SureLockSettings.isEnableSunday()){
				suspendPrevented = true;break;
			}
			break;
		case Calendar.MONDAY:
			if( SureLockSettings.isEnableMonday()){							               	
				suspendPrevented = true;
				break;
			}
			break;
		case Calendar.TUESDAY:
			if( SureLockSettings.isEnableTuesday())
			{
				suspendPrevented = true;
				break;
			}
			break;
		case Calendar.WEDNESDAY:
			if( SureLockSettings.isEnableWednesday())
			{
				suspendPrevented = true;
				break;
			}
			break;
		case Calendar.THURSDAY:
			if( SureLockSettings.isEnableThursday())
			{
				suspendPrevented = true;
				break;
			}
			break;
		case Calendar.FRIDAY:
			if( SureLockSettings.isEnableFriday())
			{
				suspendPrevented = true;
				break;
			}
			break;
		case Calendar.SATURDAY:
			if( SureLockSettings.isEnableSaturday())
			{
				suspendPrevented = true;
				break;
			}
			break;
		}
		return suspendPrevented;
	}

    /**
     * Acts only when more than one home package resolves, that is, when another home app exists
     * besides this one. The pids are collected into a set first so each is killed once, and only
     * positive pids are passed to killProcess.
     */
    public static void killNonAllowedProcesses(final Context context) {
        try{
            final HashSet<String> homeApps = SureLockHelper.getHomePackages(context);
            if(homeApps.size() > 1) {
                final ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                final List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
                final HashSet<Integer> killList = new HashSet<Integer>();
                for (ActivityManager.RunningAppProcessInfo item : list) {
                    if(containsSurelockPackage(item.pkgList, homeApps)) {
                        killList.add(item.pid);
                    }
                }

                for(int pid : killList) {
                    if(pid > 0) try {
                        android.os.Process.killProcess(pid);
                    } catch (Exception e) {
                        FileLogger.logException(e);
                    }
                }
            }
        }catch (Exception e){
            FileLogger.logException(e);
        }
    }

    /**
     * Same weekday test as isScheduledToday, but against the analytics day flags.
     */
    public static boolean isPreventSuspendSetForWeekSlot() {
        boolean suspendPrevented = false;
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_WEEK);

        switch(currentDay){
            case Calendar.SUNDAY:
                if( SureLockSettings.isEnableAnalyticsSunday()){
                    suspendPrevented = true;break;
                }
                break;
            case Calendar.MONDAY:
                if( SureLockSettings.isEnableAnalyticsMonday()){
                    suspendPrevented = true;
                    break;
                }
                break;
            case Calendar.TUESDAY:
                if( SureLockSettings.isEnableAnalyticsTuesday())
                {
                    suspendPrevented = true;
                    break;
                }
                break;
            case Calendar.WEDNESDAY:
                if( SureLockSettings.isEnableAnalyticsWednesday())
                {
                    suspendPrevented = true;
                    break;
                }
                break;
            case Calendar.THURSDAY:
                if( SureLockSettings.isEnableAnalyticsThursday())
                {
                    suspendPrevented = true;
                    break;
                }
                break;
            case Calendar.FRIDAY:
                if( SureLockSettings.isEnableAnalyticsFriday())
                {
                    suspendPrevented = true;
                    break;
                }
                break;
            case Calendar.SATURDAY:
                if( SureLockSettings.isEnableAnalyticsSaturday())
                {
                    suspendPrevented = true;
                    break;
                }
                break;
        }
        return suspendPrevented;
    }

    /**
     * The screen lock step is needed when the agent reports screen lock active. Only when it does
     * not is the lock state sent with fromIdle true, and a true answer there also makes the step
     * needed.
     */
    public static void syncEnterpriseState() {
        try {
            boolean isEnterpriseNeeded = false;
            if (com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isScreenLockActive())) {
                isEnterpriseNeeded = true;
            } else {
                if (sendEnterpriseState(true)) {
                    isEnterpriseNeeded = true;
                }
            }
            if (isEnterpriseNeeded) {
                // When neither the bottom-bar kill nor the advanced hide option is on, the screen
                // lock mode is applied; otherwise the advanced bottom bar setting is applied.
                if (!DeviceSettings.isKillBottomBar(SureLockSettings.instance.context, profileName)&& !DeviceSettings.isUseAdvanceHideBottomBar(SureLockSettings.instance.context, profileName)) {
                    applyScreenLockPreference(SureLockSettings.instance.context);
                } else {
                    applyScreenLock(SureLockSettings.instance.context);
                }
            }
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isScreenOn2(final Context context) {
		boolean isScreenOn = true;
		try {
			final PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			isScreenOn = pm.isScreenOn();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return isScreenOn;
	}

    /**
     * Re-initialises the logger only when the stored license key differs from the one seen last; a
     * failure leaves cachedKey unchanged, so the next call tries again.
     */
    public static void refreshLicenseKey() {
        try {
            if (!cachedKey.equals(SureLockSettings.instance.getLicenseKey())) {
                CommonUtils.initLogger(SureLockSettings.instance);
                cachedKey = SureLockSettings.instance.getLicenseKey();
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Acts only when the agent reports the license as revoked: every restriction is lifted through
     * applyKnoxSettings(true) and screen lock mode is applied.
     */
    public static void syncKnoxState(final Context context) {
        try {
            if (com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(context)
                    .isLicenseRevoked())) {
                applyKnoxSettings(true);
                SureLockApplication.getAgent(context).applyScreenLockMode(true);
            }  
        } catch (RemoteException e) {
            FileLogger.logException(e);
        }
    }

    /**
     * Takes the disable path when device admin and app policy are both active, or when the package
     * policy is active; otherwise the stored disabled apps are re-enabled through getAllowedApps.
     */
    public static void refreshAppList() {
        try {
            if ((SureLockSettings.instance.isDeviceAdminActive() && com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isAppPolicyActive())) || 
            		com.zallaren.enterpriseagent.AgentHelper.isTrueString(SureLockApplication.getAgent(SureLockSettings.instance.context).isPackagePolicyActive())) {
                disableAllApps();
            } else {
            	getAllowedApps();
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    /**
     * false pushes every stored restriction to the agent, true sets each back to its open value.
     * All steps share one try block, so the first throwable stops the remaining steps.
     */
    public static void applyKnoxSettings(boolean isKnoxLicenseRevoked) {
        try {
            if (!isKnoxLicenseRevoked) {

                setAppsDisabled(SureLockSettings.getDisabledPackages(), true);

                SureLockApplication.getAgent(SureLockSettings.instance.context).setCameraRestricted(SureLockSettings.isCameraRestricted());
                SureLockApplication.getAgent(SureLockSettings.instance.context).setAdminAppsEnabled(SureLockSettings.instance.isDeviceAdminActive());
                refreshAppList();
                SureLockApplication.getAgent(SureLockSettings.instance.context).setInstallerEnabled(SureLockSettings.isInstallerEnabled());

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("newValue", SureLockSettings.isDisableApplicationInstallantionMode());
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("applicationInstallation", bundle1, new Bundle());
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("newValue", SureLockSettings.isDisableSDcard());
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("disableSDcard", bundle2, new Bundle());
                Bundle bundle3 = new Bundle();
                bundle3.putBoolean("newValue", SureLockSettings.isDisableApplicationUnInstallantionMode());
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("applicationUnInstallation", bundle3, new Bundle());
                SureLockApplication.getAgent(SureLockSettings.instance.context).setBluetoothAllowed(SureLockSettings.isBluetoothAllowed());
                SureLockApplication.getAgent(SureLockSettings.instance.context).setVpnAllowed(SureLockSettings.isVpnAllowed());
                SureLockApplication.getAgent(SureLockSettings.instance.context)
                        .setMultiWindowDisabled(SureLockSettings.instance.isSystemUiRestricted()
                                || DeviceSettings.isSuppressSystemWindows(SureLockSettings.instance.context, DeviceSettings.currentUser));
                SureLockApplication.getAgent(SureLockSettings.instance.context)
                        .setStatusBarExpansionDisabled(SureLockSettings.instance.isSystemUiRestricted());

                 Bundle bundleKeysToBeDisabled = new Bundle();
                 List<Integer> disbleHardwareKeys = getDisabledHardwareKeys();
                 // The cast relies on getDisabledHardwareKeys returning an ArrayList, which it
                 // does.
                 bundleKeysToBeDisabled.putIntegerArrayList("disbleHardwareKeys", (ArrayList<Integer>) disbleHardwareKeys);
                 SureLockApplication.getAgent(SureLockSettings.instance.context).setHardwareKeysDisabled(bundleKeysToBeDisabled);            	
                
                 SureLockApplication.getAgent(SureLockSettings.instance.context).setGpsState(DeviceSettings.getGpsState(SureLockSettings.instance.context, DeviceSettings.currentUser));
                 SureLockApplication.getAgent(SureLockSettings.instance.context).setSideSyncEnabled(SureLockSettings.isSideSyncEnabled());
                 SureLockApplication.getAgent(SureLockSettings.instance.context).setDefaultSmsApp(SureLockSettings.getDefaultSmsApp());              

                SureLockApplication.getAgent(SureLockSettings.instance.context)
                        .setAirplaneToggleDisabled(SureLockSettings.isAirplaneToggleDisabled());
                SureLockApplication.getAgent(SureLockSettings.instance.context)
                        .setManualSyncDisabled(SureLockSettings.isManualSyncDisabled());
                SureLockApplication.getAgent(SureLockSettings.instance.context)
                        .setMobileDataDisabled(SureLockSettings.isMobileDataDisabled());
                SureLockApplication.getAgent(SureLockSettings.instance.context).setMobileDataEnabled(SureLockSettings.isMobileDataEnabled());
                SureLockApplication.getAgent(SureLockSettings.instance.context).setUsbRestricted(SureLockSettings.isUsbRestricted());

                refreshConnectivity();
                MobileConnectivityReceiver.applyMobileDataPolicy();
                checkBluetoothState();
                applyAirplaneMode(SureLockSettings.instance.context);
                reservedSlotD();
                Bundle data = new Bundle();
                // The outgoing SMS block gets the list of subscription numbers flagged for
                // outgoing SMS inside its bundle.
                data.putStringArrayList("blockNumbersBundle",(ArrayList<String>)getCheckedNumbers());
                setOutgoingSmsBlocked(DeviceSettings.isBlockOutgoingSms(SureLockSettings.instance.context, DeviceSettings.currentUser),data);
                setIncomingSmsBlocked(DeviceSettings.isBlockIncomingSms(SureLockSettings.instance.context, DeviceSettings.currentUser));
                setIncomingMmsBlocked(DeviceSettings.isBlockIncomingMms(SureLockSettings.instance.context, DeviceSettings.currentUser));
                setOutgoingMmsBlocked(DeviceSettings.isBlockOutgoingMms(SureLockSettings.instance.context, DeviceSettings.currentUser));
                setFocusMonitorList(SureLockSettings.instance.context, DeviceSettings.isWatchDog(SureLockSettings.instance.context, DeviceSettings.currentUser));
            } else {
                // Lifting restrictions starts with the SMS and MMS blocks and the disabled
                // packages, then restores the camera, admin apps and the previously disabled apps.
                setOutgoingSmsBlocked(false, null);
                setIncomingSmsBlocked(false);
                setOutgoingMmsBlocked(false);
                setIncomingMmsBlocked(false);
                setAppsDisabled(SureLockSettings.getDisabledPackages(), false);

                SureLockApplication.getAgent(SureLockSettings.instance.context).setCameraRestricted(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setAdminAppsEnabled(false);

                getAllowedApps();

                SureLockApplication.getAgent(SureLockSettings.instance.context).setInstallerEnabled(false);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("newValue", false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("applicationInstallation", bundle1, new Bundle());

                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("newValue", false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("applicationUnInstallation", bundle2, new Bundle());

                SureLockApplication.getAgent(SureLockSettings.instance.context).setBluetoothAllowed(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setVpnAllowed(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setMultiWindowDisabled(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setStatusBarExpansionDisabled(false);

                SureLockApplication.getAgent(SureLockSettings.instance.context).clearPreferredKeyboard();

                SureLockApplication.getAgent(SureLockSettings.instance.context).setGpsState(0);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setWifiState(0);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setRoamingState(0);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setTetheringState(0);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setAirplaneMode(0,RadioSettings.getAirplaneModeRadios(SureLockSettings.instance.context));

                SureLockApplication.getAgent(SureLockSettings.instance.context).setSideSyncEnabled(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setDefaultSmsApp(0);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setAirplaneToggleDisabled(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setManualSyncDisabled(false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setMobileDataDisabled(false);
          	SureLockApplication.getAgent(SureLockSettings.instance.context).setMobileDataEnabled(true);
                SureLockApplication.getAgent(SureLockSettings.instance.context).setUsbRestricted(false);
                Bundle disableSdcardbundle = new Bundle();
                disableSdcardbundle.putBoolean("newValue", false);
                SureLockApplication.getAgent(SureLockSettings.instance.context).invoke("disableSDcard", disableSdcardbundle, new Bundle());
                setFocusMonitorList(SureLockSettings.instance.context, false);
            }
        } catch (Throwable e) {
            FileLogger.logMessage("Error while checking for knox features");
            FileLogger.logException(e);
        }
    }

	/**
	 * Same test as isSchedulePreventSuspendSet but without the weekday check: prevent-suspend mode
	 * 1, scheduling on, AC-power mode off.
	 */
	public static boolean isSchedulePreventSuspendEnabled(Context c, String profileName) {
		boolean currentValue = false;
		if(DeviceSettings.getPreventSuspend(c, profileName) == 1 &&
				DeviceSettings.isSchedulePreventSuspend(c, profileName) && !DeviceSettings.isPreventSuspendOnACPower(c, profileName)) {
			currentValue = true;
			FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendIgnoringDays is true ");
		}
		else {
			FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendEnabled is false ");
		}
		return currentValue;
	}

	/**
	 * Three choices: set a password manually, use the preset one, or cancel. setCancelable(false)
	 * makes the user pick one of them.
	 */
	public final static AlertDialog createPasswordDialog(final Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);

		dialog.setTitle(R.string.enableLSLabel)
			.setMessage(R.string.set_password)
			.setCancelable(false)
			.setPositiveButton(R.string.set_manually, new SetPasswordClickListener(context))
			.setNeutralButton(R.string.set_pwd_0000, new ResetPasswordClickListener())
			.setNegativeButton(R.string.cancel, new ConfirmClickListener(context));
		return dialog.create();
	}

	/**
	 * Returns only the second colon-separated field: "a:b:c" gives "b", and "a" or "a:" gives "".
	 */
	public static String getValueAfterColon(String string){
		String splitValues[] = string.split(":");
		String activityName = "";
		try{
			if(splitValues.length > 1){
				activityName = splitValues[1];
			}
		}catch(Exception e){
			FileLogger.logException(e);
		}
		return activityName;
	}

	/**
	 * With allowAgent true, and only when other home screens are to be disabled, lists the other
	 * installed home apps minus the ignore list. With false it always lists the disabled home apps
	 * from getNonGearsLauncherApps. The packages are joined with commas, "" when there are none.
	 */
	private static String buildPackageList(boolean allowAgent){
		List<String> allowedApps = new ArrayList<String>();
		if(SureLockSettings.isDisableOtherHomeScreens() || !allowAgent) {
			List<ApplicationInfo> appsInfolist = new ArrayList<ApplicationInfo>();
			if(allowAgent) {
				appsInfolist = SureLockHelper.getInstalledHomeApps();
			} else {
				appsInfolist = SureLockHelper.getNonGearsLauncherApps();
			}
			if(appsInfolist!=null) {
				for(ApplicationInfo app : appsInfolist) {
					allowedApps.add(app.packageName);
				}
			}
			if(allowAgent && !CommonUtils.isBlank(SureLockSettings.getIgnoreHomeScreenPackages())) {
				for (String app : SureLockHelper.splitByComma(SureLockSettings.getIgnoreHomeScreenPackages())) {
					allowedApps.remove(app);
				}
			}
		}
		return SureLockHelper.joinWithComma(allowedApps);
	}

	/**
	 * Collects the folder's own path and, recursively, the paths of every folder nested below it.
	 * A child can be added both here and inside the recursion, but the TreeSet keeps one entry per
	 * equal StringSortKey.
	 */
	public static TreeSet<StringSortKey> getFolderPathsSet(int folderId) {
		final TreeSet<StringSortKey> items = new TreeSet<StringSortKey>();
		items.add(new StringSortKey(SureLockHelper
				.getFolderPath(folderId), folderId));

		if (!LicenseManager.activeItems.isEmpty()) {
			for (LaunchItem temp: LicenseManager.activeItems) {
				if (temp.index == folderId &&
						temp.itemType == ItemType.FOLDER) {
					items.add(new StringSortKey(SureLockHelper
							.getFolderPath(temp.folderId), temp.folderId));
					items.addAll(SureLockHelper.getFolderPathsSet(temp.folderId));
				}
			}
		}
		return items;
	}

	public static final void reservedSlotC() {
		// Intentionally empty.
	}

	/**
	 * True only when prevent-suspend mode is 1, scheduling is on, AC-power mode is off and today's
	 * weekday is enabled.
	 */
	public static boolean isSchedulePreventSuspendSet(Context c, String profileName) {
		boolean currentValue = false;
		if(DeviceSettings.getPreventSuspend(c, profileName) == 1 &&
				DeviceSettings.isSchedulePreventSuspend(c, profileName) && !DeviceSettings.isPreventSuspendOnACPower(c, profileName)
				&& isScheduledToday()) {
			currentValue = true;
			FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendEnabled is true ");
		}
		else {
			FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendEnabled is false ");
		}
		return currentValue;
	}

	public static final void reservedSlotD() {
		// Intentionally empty.
	}

	/**
	 * True only when the resolved default home activity is HomeScreen. A name ending in
	 * ".ResolverActivity" means the platform would show a chooser, which is logged as no default
	 * home set.
	 */
	public static final boolean isDefaultHome(Context context) {
		final Intent intent = (new Intent(Intent.ACTION_MAIN)).addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo info = context.getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean isDefault;
		if (info.activityInfo.name.equals(HomeScreen.class.getName())) {
			isDefault = true;
		} else {
			if (info.activityInfo.name.endsWith(".ResolverActivity")) {
				FileLogger.logMessage("No Default Home Screen is  set....");
			} else {
				FileLogger.logMessage(info.activityInfo.name + " is set as the default home screen");
			}
			isDefault = false;
		}
		return isDefault;
	}

	/** Lists disabled home apps that do not belong to the vendor's own packages */
	public static List<ApplicationInfo> getNonGearsLauncherApps() {
		final Set<String> homeApps = new HashSet<String>();
		List<ApplicationInfo> homeAppsInfoList = new ArrayList<ApplicationInfo>();
		List<ResolveInfo> homeAppsList = null;
		if (homeAppsList == null) {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			// MATCH_DISABLED_COMPONENTS is needed here because only home apps whose application is
			// disabled are kept.
			homeAppsList = SureLockSettings.instance.context.getPackageManager()
					.queryIntentActivities(intent,
							PackageManager.MATCH_DISABLED_COMPONENTS);
		}

		for (ResolveInfo info : homeAppsList) {
			if (!info.activityInfo.packageName.contains("gears42") && (info.activityInfo.applicationInfo.enabled == false) && !info.activityInfo.packageName.equalsIgnoreCase("com.sec.android.emergencylauncher")) {
				FileLogger.logMessage(info.activityInfo.packageName + " :~: "
						+ info.activityInfo.name);

				try {
					homeApps.add(info.activityInfo.packageName);
				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
		}

		// Package names are looked up once each, through the set; a package that cannot be found
		// is skipped silently.
		for(String packageName : homeApps) {
			try {
				ApplicationInfo app = null;
				app = SureLockSettings.instance.context.getPackageManager().getApplicationInfo(
						packageName, 0);
				if(app!=null && !homeAppsInfoList.contains(app)) {
					homeAppsInfoList.add(app);
				}
			} catch (Exception e) {
			}
		}
		return homeAppsInfoList;
	}

	/**
	 * True only when prevent-suspend mode is 1 and the AC-power option is on; any failure gives
	 * false.
	 */
	public static boolean isScheduledForDay(Context c, String profileName){
		boolean currentValue = true;
		FileLogger.logEntry();
		try{
			if(DeviceSettings.getPreventSuspend(c, profileName) != 1){
				return false;
			}
			if(!DeviceSettings.isPreventSuspendOnACPower(c, profileName)){
				return false;
			}
		}catch(Exception e){
			FileLogger.logException(e);
			return false;
		}finally{
			FileLogger.logExit();
		}
		return currentValue;
	}

	/** Returns the application label of the package */
	public static String getAppLabel(String packageName) {
		final PackageManager pm = SureLockSettings.packageManager;
		String appName;
		try {
			final ApplicationInfo info =  pm.getApplicationInfo(packageName, 0);
			appName = (String) (info != null ? pm.getApplicationLabel(info) : "???");
		} catch(Exception e) {
			FileLogger.logException(e);
			// Any failure, including an unknown package, gives "Unknown".
			appName = "Unknown";
		}
		return appName;
	}

	/** Obtain array of strings that contains paths separated by "/" */
	public static Object[] getFolderPathsArray(int folderId) {
		TreeSet<StringSortKey> items = new TreeSet<StringSortKey>();
		items = getFolderPathsSet(folderId);
		String[] names = new String[items.size()];
		Integer[] indeces = new Integer[items.size()];
		int index = 0;
		for (StringSortKey temp : items) {
			names[index] = temp.name;
			indeces[index] = temp.order;
			index++;
		}
		return new Object[]{names, indeces};
	}

	/**
	 * -100 in either stored dimension means no size is pending. The finally block resets both to
	 * -100 even when the suggestion fails, so each stored size is applied at most once.
	 */
	public final static void suggestWallpaperSize() {
		int desiredHeight = SureLockSettings.getWallpaperHeight();
		int desiredWidth = SureLockSettings.getWallpaperWidth();
		if (desiredHeight != -100
				&& desiredWidth != -100) {
			try {
				final WallpaperManager wpm = WallpaperManager
						.getInstance(SureLockSettings.instance.context);
				wpm.suggestDesiredDimensions(desiredWidth, desiredHeight);
			} catch (Exception e) {
				return;
			} finally {
				SureLockSettings.setWallpaperHeight(-100);
				SureLockSettings.setWallpaperWidth(-100);
			}
		}
	}

	/**
	 * Package of whichever activity resolves the home intent; when no default is set, this is the
	 * package of the platform's chooser.
	 */
	public static String getDefaultHomePackage(Context context) {
	    final Intent intent = (new Intent(Intent.ACTION_MAIN)).addCategory(Intent.CATEGORY_HOME);
	    final ResolveInfo info = context.getPackageManager()
	            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
	
	    FileLogger.logMessage("DEFAULT HOME: " + info.activityInfo.packageName + " :~~: " + info.resolvePackageName);
	    return info.activityInfo.packageName;
	}

	/**
	 * Looks up the mime type for the extension of the given file path.
	 * @param url: path of the file
	 * @return mime type of the path; "" if an error occurs.
	 */
	public static String getMimeType(String url) {
		String type = "";
		try{
			// An extension the platform does not know gives null rather than "".
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
		}catch(Exception e){
			FileLogger.logException(e);
		}
		
		return type;
	}

	public static boolean isTimeoutSkipped(Context ctx, String tag) {
		FileLogger.logEntry();
		if(lastCheckTime != null && System.currentTimeMillis() - lastCheckTime > 1000L) {
		}
		FileLogger.logMessage("Skipped checkSystemTimeout...");
		FileLogger.logExit();
		return false;
	}

	/**
	 * Builds the path by walking up through the parents: folder 7 "B" inside folder 3 "A" at the
	 * root gives "/" + "A/" + "B/" = "/A/B/". An unknown or negative id gives "/".
	 */
	public static String getFolderPath(int folderId){
		if(folderId > -1){
			for(LaunchItem temp : LicenseManager.activeItems){
				if(temp.folderId == folderId) {
					return SureLockHelper.getFolderPath(temp.index) + temp.getDisplayName() + "/";
				}
			}
		}
		return "/";
	}

	/**
	 * Parent id of the live item with the given folder id; -1 when none matches, the same value as
	 * the root.
	 */
	public static int getParentId(int folderId){
		for(LaunchItem temp : LicenseManager.activeItems) {
			if(temp.folderId == folderId) {
				return temp.index;
			}
		}
		return -1;
	}

	/**
	 * Finishes every registered activity, working on a copy of the registry, then clears the
	 * registry.
	 */
	public final static void clearActivities() {
		final ArrayList<Activity> activities = new ArrayList<Activity>(CommonUtils.getActivityRegistry().values());
		for (Activity temp : activities){
			try
			{
				temp.finish();
			}
			catch (Exception e)
			{
				FileLogger.logException(e);
			}
		}

		//Clear Tracker
		activities.clear();
		CommonUtils.getActivityRegistry().clear(); 
	}

	/**
	 * True when any live item is visible, or when the license is not valid and pending events
	 * exist.
	 */
	public static boolean hasUnsavedItems(Context context) {
    	
    	boolean hasItemsInScreen = false;
    	for(LaunchItem item : LicenseManager.activeItems){
    		if(!item.isHidden()){
    			hasItemsInScreen =  true;
    			break;
    		}
    	}
    	
    	return hasItemsInScreen || (!LicenseManager.isLicenseValid() && LicenseManager.pendingEvents.size() > 0);
    }

	/**
	 * Non-forced run of checkSystemTimeout, so it is skipped when the last run was at most one
	 * second ago.
	 */
	public static synchronized boolean checkSystemTimeoutWithTag(Context ctx, String tag) {
        FileLogger.logMessage("Prevent Suspend : inside checkSystemTimeout");
        return checkSystemTimeout(ctx, tag, false);
    }

    /**
     * With default apps in the config, the id must equal one of them exactly, case included;
     * without them, only "android" matches, ignoring case.
     */
    public static boolean isPackageInKioskList(String packageId) {
        if(isGlobalConfigLoaded() && ConfigLoader.getSettings().config.defaultApplications!=null && ConfigLoader.getSettings().config.defaultApplications.length > 0){
            return Arrays.asList(ConfigLoader.getSettings().config.defaultApplications).contains(packageId);
        } else {
            return "android".equalsIgnoreCase(packageId) ;
        }
    }

	/** Returns the launcher icon size for the current icon size setting */
	public final static int getIconSize() {
		// With a base size of 48, setting 0 gives 24, 1 gives 48, 2 gives 60, and 3 with a custom
		// 150 percent gives 72, using integer division. The result then goes through
		// convertDensitySize.
		int homeIconSize = DeviceSettings.getHomeIconSizeClamped(SureLockSettings.instance.context, DeviceSettings.currentUser);
		int size = homeIconSize;
		switch(homeIconSize) {
			case 0:
		        size = (int)(SureLockSettings.iconSize * 0.5f);
		        break;
		    case 1:
		    	size = SureLockSettings.iconSize;
		    	break;
		    case 2:
		        size = (int)(SureLockSettings.iconSize * 1.25f);
		        break;
		    case 3:
		    	size = SureLockSettings.iconSize * SureLockSettings.getCustomIconSize()/100;
		    	break;

		}
		size = convertDensitySize(SureLockSettings.instance.context, size);
		return size;
	}

	/**
	 * Passes the advanced hide-bottom-bar setting to the agent's advanced bottom bar call;
	 * syncEnterpriseState uses this when a bottom-bar option is on.
	 */
	public static void applyScreenLock(final Context context) {
		try {
			SureLockApplication.getAgent(context).applyAdvancedBottomBar(DeviceSettings.isUseAdvanceHideBottomBar(context, DeviceSettings.currentUser));
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Only when a schedule is on regardless of weekday, TimeoutSettings is asked to schedule a
	 * check at both the start and the end time.
	 */
	public static synchronized void checkPreventSuspendSchedule(Context ctx, String tag) {
	    FileLogger.logMessage("Prevent Suspend :inside checkPreventSuspendSchedule");
	    if(isSchedulePreventSuspendEnabled(ctx, tag)) {
	        FileLogger.logMessage("Prevent Suspend :inside checkPreventSuspendSchedule : isSchedulePreventSuspendIgnoreDays");
	        TimeoutSettings.scheduleTimeoutCheck(ctx, tag, DeviceSettings.getPreventSuspendStart(ctx, tag));
	        TimeoutSettings.scheduleTimeoutCheck(ctx, tag, DeviceSettings.getPreventSuspendEnd(ctx, tag));
	    }
	}

	/**
	 * True when any live item has the given index as its parent, so an empty folder gives false.
	 */
	public static boolean hasItemsInFolder(int index){
	    boolean hasItemsInFolder = false;
	    for(LaunchItem item : LicenseManager.activeItems){
	        if( item.index == index){
	            hasItemsInFolder =  true;
	            break;
	        }
	    }
	    return hasItemsInFolder ;
	}

    /**
     * Resolves home activities with MATCH_DEFAULT_ONLY, skips this app's own package and returns
     * each remaining package's ApplicationInfo; a package that cannot be found is logged and
     * skipped.
     */
    public static List<ApplicationInfo> getInstalledHomeApps() {
        List<ResolveInfo> homeAppsList = null;
        List<ApplicationInfo> finallistOfHomeApps = new ArrayList<ApplicationInfo>();

        if (homeAppsList == null) {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            homeAppsList = SureLockSettings.instance.context.getPackageManager().queryIntentActivities(
                            intent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        for (ResolveInfo info : homeAppsList) {
            if(!info.activityInfo.packageName.equals(SureLockSettings.instance.context.getPackageName())) {
                FileLogger.logMessage(info.activityInfo.packageName
                        + " :~: " + info.activityInfo.name);
                try {
                    finallistOfHomeApps.add(SureLockSettings.instance.context.getPackageManager().getApplicationInfo(info.activityInfo.packageName, 0));
                } catch (PackageManager.NameNotFoundException e) {
                    FileLogger.logException(e);
                }
            }
        }
        return finallistOfHomeApps;
    }

	/** Collects the items of the folder, including those of its sub folders, into pendingItems */
	public static void collectItemsForFolder(int folderId) {
		// The caller must clear pendingItems first. The item whose own folderId matches, unless it
		// has a shortcut id, is added; a child folder is not added directly, but the recursive
		// call adds it when it meets that folder's own id.
		if (folderId > -1) {
			for (LaunchItem item : LicenseManager.activeItems) {
				if (item.folderId == folderId && item.shortcutId == -1) {
					pendingItems.add(item);
					continue;
				}
				if (item.index == folderId) {
					if (item.itemType == ItemType.FOLDER) {
						collectItemsForFolder(item.folderId);
						continue;
					}
					pendingItems.add(item);
				}
			}
		}
	}

	/**
	 * Passes the advanced hide-bottom-bar setting to the agent's screen lock mode call.
	 */
	public static void applyScreenLockPreference(Context context) {
		try {
			SureLockApplication.getAgent(context).applyScreenLockMode(DeviceSettings.isUseAdvanceHideBottomBar(context, DeviceSettings.currentUser));
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Applies screen lock mode only when the bottom-bar kill or the advanced hide option is on for
	 * the current user.
	 */
	public static void applyKioskIfNeeded(Context context) {
		
    	try{
    		if(DeviceSettings.isKillBottomBar(context, DeviceSettings.currentUser) || DeviceSettings.isUseAdvanceHideBottomBar(context, DeviceSettings.currentUser)){
    			applyScreenLockPreference(context);
    		}
    	}catch(Exception e){
    		FileLogger.logException(e);
    	}
    
    }

	public static String getAppLabelOrUnknown(Context context, String packageName){
		PackageManager pm = context.getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(packageName, 0);
		}
		catch (final PackageManager.NameNotFoundException e) {
		}
		// A missing package gives "(unknown)"; getAppLabel gives "Unknown" for the same case.
		final String appLabel = (String) ((appInfo != null) ? pm.getApplicationLabel(appInfo)
				: "(unknown)");
		return appLabel;
	}

	/**
	 * Each character is '0' plus a SecureRandom value from 0 to 9, so length 6 gives six
	 * independent digits and 0 gives "". A negative length makes the StringBuilder constructor
	 * throw.
	 */
	public static String randomDigits(int length) {
		StringBuilder digits = new StringBuilder(length);
		for( int i=0; i<length; i++ ){
			digits.append( (char)('0' + randomGenerator.nextInt(10)) );
		}
		return digits.toString();
	}

    /**
     * In multi-user mode, returns the last user's name when that user's stored password equals the
     * SHA-512 hex of an empty password; otherwise "".
     */
    public static final String getHomePackageIfSet(Context context) {
        if (SureLockSettings.isMultiUserMode()) {
            final String packageName = SureLockSettings.getLastUser();
            if (!CommonUtils.isBlank(packageName)
                    && CommonUtils.sha512Hex("")
                    .equals(DeviceSettings.getPassword(context, packageName))) {
                return packageName;
            }
        }
        return "";
    }

    /**
     * When the analytics export schedule is on, the export is scheduled for the stored time.
     */
    public static void updateAnalyticsSettings(Context context, String profileName) {
        if(DeviceSettings.isAnalyticsScheduleExp(context, profileName)) {
            AnalyticsSettings.scheduleExportAt(context, DeviceSettings.getAnalyticsExportAt(context, profileName));
        }
    }

	/**
	 * When this app is not the default home, a message is shown, and the prompt opens only if
	 * HomeScreen exists and the main menu is not visible. When it is the default home, the
	 * enterprise state is synced instead.
	 */
	public static void ensureDefaultHome(Context context) {
		SureLockApplication.getAgent(context);
		if (!isDefaultHome(context)) {
			HomeScreen.showMessage("Please set SureLock as Default Home Screen");
			if (HomeScreen.getInstance() != null && !MainMenu.isVisible) {
				HomeScreen.promptDefaultHome();
			}
		} else {
			syncEnterpriseState();
		}
	}


	/**
	 * The number of apps a trial may allow: what the licence code keeps in getMaxEntries.
	 */
	public static int getTrialAppLimit() {
		return getMaxEntries();
	}

	public static void onGpsStateChanged() {
		try {
			SureLockApplication.getAgent(SureLockSettings.instance.context).setGpsState(DeviceSettings.getGpsState(SureLockSettings.instance.context, DeviceSettings.currentUser));
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Watches start with density-independent icon sizes.
	 */
	public static boolean isSdpCalculationDefault() {
		return SureLockSettings.instance.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
	}


	/**
	 * Reloads the allowed and blocked package lists from the settings.
	 */
	public static void reloadState() {
		loadAppLists(true);
		loadAppLists(false);
	}

	/**
	 * The status bar overlay and the system window suppression, as the service applies them.
	 */
	public static void refreshRestrictions() {
		Context context = SureLockSettings.instance.context;
		// The overlay is shown or hidden to match the disable-status-bar setting; system windows
		// are suppressed only when that option is on.
		ScreenOverlay.setVisible(context, DeviceSettings.isDisableStatusBar(context, DeviceSettings.currentUser));
		if (DeviceSettings.isSuppressSystemWindows(context, DeviceSettings.currentUser)) {
			suppressSystemWindows(context);
		}
	}

	/**
	 * GPS is the peripheral the other apply steps leave out.
	 */
	public static void refreshPeripherals() {
		onGpsStateChanged();
	}

	/**
	 * Screen rotation and brightness, as the service applies them at start.
	 */
	public static void refreshSystemSettings() {
		Context context = SureLockSettings.instance.context;
		int orientationLock = DeviceSettings.getScreenRotation(context, DeviceSettings.currentUser);
		// 1 turns auto-rotate on and 2 turns it off; other values leave rotation as it is.
		if (orientationLock == 1) {
			setAutoRotation(context, true);
		} else if (orientationLock == 2) {
			setAutoRotation(context, false);
		}
		// The stored brightness is forced only when the watchdog option is on.
		if (DeviceSettings.isWatchDog(context, DeviceSettings.currentUser)) {
			setBrightness(context, DeviceSettings.getScreenBrightness(context, DeviceSettings.currentUser), true);
		}
	}

	public static boolean isSureLockDefaultHome(Context context) {
		return isDefaultHome(context);
	}

	public static void suppressSystemWindows(Context context) {
		try {
			SureLockApplication.getAgent(context).setMultiWindowDisabled(true);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Settings back to their defaults: users and tables (resetToDefaults), then the settings file.
	 */
	public static void resetAllSettings(Context context) {
		// resetToDefaults runs before the preferences are cleared.
		SureLockSettings.instance.resetToDefaults();
		SureLockSettings.instance.clearPreferences();
	}
}
