/*
 * Static helpers shared by the kiosk home screen, its services and its settings screens. Launcher
 * items (apps, folders and shortcuts) are stored per profile as three comma lists: package, class
 * and parent folder id. The lists must stay aligned by position; loadPagesFromSettings reads them
 * into LaunchItem sets, joinPageFields and savePages write them back, and the folder helpers walk
 * the in-memory LicenseChecker.activeItems tree through each item's index (its parent) and
 * folderId. Device policy is pushed to the agent object from SureLockApplication.getAgent, either
 * setting by setting in applyKnoxFeatures or by broadcasts, while brightness, screen timeout and
 * wake-lock state go through Settings.System and SureLockService. Nearly every method reads
 * SettingsStore.instance and its context, so that store must exist before any call, and
 * exitSureLock undoes the lockdown on a background thread that ends by killing the app's own
 * process.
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
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.ComponentUtil;
import com.zallaren.common.tool.IdentifierType;
import com.zallaren.common.tool.ScreenOverlay;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.tool.ScheduledRebootReceiver;
import com.zallaren.common.ui.ExitInProgress;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.strongbox.ScreenOnOffService;
import com.zallaren.surelockwear.AdminUser;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.ItemType;
import com.zallaren.surelockwear.BrightnessCheck;
import com.zallaren.surelockwear.BrightnessManagerSettings;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.DiagnosticLog;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.BlockedNumber;
import com.zallaren.surelockwear.WidgetInfo;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SecurityManagerSettings;
import com.zallaren.surelockwear.SettingsManager;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.menu.AllowedAppList;
import com.zallaren.surelockwear.menu.AnalyticsSettings;
import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.menu.ManageShortcuts;
import com.zallaren.surelockwear.menu.TimeoutSettings;
import com.zallaren.surelockwear.idletimeout.HudOverlay;
import com.zallaren.surelockwear.service.AirplaneModeHelper;
import com.zallaren.surelockwear.service.DriverSafetyLocationReceiver;
import com.zallaren.surelockwear.service.AlwaysOnTop;
import com.zallaren.surelockwear.service.BluetoothStateReceiver;
import com.zallaren.surelockwear.service.MobileConnectivityReceiver;
import com.zallaren.surelockwear.service.PackageAddReceiver;
import com.zallaren.surelockwear.service.ScheduleRebootReceiver;
import com.zallaren.surelockwear.service.SureLockService;
import com.zallaren.surelockwear.service.TopActivityAccessibilityService;
import com.zallaren.surelockwear.service.TopActivityWatchdog;
import com.zallaren.surelockwear.service.WifiStateReceiver;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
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
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * SureLock utility methods shared by multiple classes.
 */
public final class SureLockUtils {

	/**
	 * Set by exitSureLock when it shows the ExitInProgress screen. The finally block of the exit
	 * thread reads it to decide whether that screen must be asked to close.
	 */
	public static boolean exitInProgress;
	/**
	 * The log settings string last applied by refreshLogSettings. The logger is re-initialised
	 * only when the stored settings differ from this value.
	 */
	public static String lastLogSettings = "";
	/**
	 * Becomes true after the first complete loadPagesFromSettings run. Later loads skip building
	 * the exportable-settings key set and skip the old-key migration.
	 */
	public static boolean shortcutsLoaded;
	private static Boolean cachedFlag;
	/**
	 * Cached result of CommonUtils.isSystemUiPresent, filled lazily by isCachedDeviceFlag and
	 * recomputed only on a reset request.
	 */
	private static Boolean cachedDeviceFlag;
	/**
	 * Never reassigned in this class, so clearAllPages, convertSizeForDensity and
	 * loadOrientationSettings all read and write prefs under the same fixed profile key.
	 */
	private static String prefsKey = "";
	/**
	 * Memoised result of detectPhoneDevice. It is null until the first isPhoneDevice call and is
	 * replaced when a reset is requested.
	 */
	private static Boolean cachedIsPhone;
	/**
	 * Scratch set that collectPagesRecursive fills and reloadPages drains. It is static and
	 * shared, which is why reloadPages is synchronized and clears it both before and after use.
	 */
	static final LinkedHashSet<LaunchItem> collectedPages = new LinkedHashSet<LaunchItem>();
	private static Object reflectionTarget = null;
	private static Method reflectionMethod = null;
	/**
	 * Wall-clock time of the last checkSystemTimeout run. It is null until the first run, and
	 * checkSystemTimeout uses it to skip calls that come within one second of each other.
	 */
	private static Long lastTimeoutCheck = null;
	/**
	 * Retry delay cached between getConnectionRetryDelay calls. While it is non-zero and the
	 * three-minute window is still open, the same value is returned without bumping the attempt
	 * count.
	 */
	private static int retryDelay = 0;
	public static boolean pendingRefresh = false;
	/**
	 * SecureRandom source for randomDigits, which produces the numeric codes.
	 */
	private static Random random = new SecureRandom();

	/**
	 * Undoes the hiding done by syncAppPackages. It unhides every package recorded as disabled and
	 * drops it from the store; if no other launcher is visible afterwards, it also clears the
	 * agent's allowed packages from the disabled set. It returns the set obtained from
	 * getDisabledAppSet at the start, and exitSureLock passes that set to anyFileExists.
	 */
	public static Set<String> syncAppList() {
		Set<String> disabledApps = SettingsStore.getDisabledAppSet();

		try {
			// Nothing is unhidden unless the agent reports its admin token as true. Otherwise the
			// stored set is returned untouched.
			if (AgentHelper.isTrueString(SureLockApplication
					.getAgent(SettingsStore.instance.context).getAdminToken())) {
				for (String pkg : disabledApps) {
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.unhideApp(pkg);
					SettingsStore.removeDisabledApp(pkg);
				}
				// getHomeApps leaves out this app's own package, so a size of zero means no other
				// launcher resolves for HOME.
				if (getHomeApps().size() == 0) {
					FileLogger.logMessage("HomeScreens are not enabled,enabling all apps");
					String[] pkgs = SureLockApplication.getAgent(
							SettingsStore.instance.context)
							.getAllowedPackages();
					if (pkgs != null && pkgs.length > 0) {
						SettingsStore.removeDisabledApps(
								new HashSet<String>(Arrays.asList(pkgs)));
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including a missing agent, is only logged, and the caller still gets
			// the set.
			FileLogger.logException(t);
		}
		return disabledApps;
	}

	/**
	 * Stops the screen on/off service, then kills every running process whose name contains this
	 * package followed by ":LockSafeMode". Any failure is logged and the remaining steps are
	 * skipped.
	 */
	public static void killSafeModeProcesses(Context context) {
		try {
			DeviceAdmin.setPassword("");
			context.stopService(
                    new Intent(context, ScreenOnOffService.class));
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> procInfos = am
					.getRunningAppProcesses();
			// Walks every running process; a name match anywhere in the list, not only the first,
			// is killed.
			for (int i = 0; i < procInfos.size(); i++) {
				if (procInfos.get(i).processName
						.contains(context.getPackageName() + ":LockSafeMode")) {
					// The process is sent SIGKILL and then also passed to killProcess, so it is
					// targeted twice in a row.
					android.os.Process.sendSignal(procInfos.get(i).pid, android.os.Process.SIGNAL_KILL);
					android.os.Process.killProcess(procInfos.get(i).pid);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Hides every other launcher through the agent and records each one as disabled, so that
	 * syncAppList can later unhide exactly those packages. It acts only when the
	 * screensaver-disabled-home-screens setting is on and the agent's admin token is true.
	 */
	public static void syncAppPackages() {

		try {
			if (SettingsStore.instance.isScreensaverDisabledHomeScreens()
					&& AgentHelper.isTrueString(SureLockApplication
							.getAgent(SettingsStore.instance.context).getAdminToken())) {
				// Other launcher processes are killed before their packages are hidden.
				killOtherLauncherProcesses(SettingsStore.instance.context);
				for (ApplicationInfo pkg : getHomeApps()) {
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.hideApp(pkg.packageName);
					SettingsStore.addDisabledApp(pkg.packageName);
				}
			}
		} catch (Throwable t) {
			FileLogger.logException(t);
		}

	}

	/**
	 * Treats a non-empty daily usage-stats query, covering the epoch up to now, as proof that
	 * usage access has been granted. An empty list means no access.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean hasUsageStatsAccess(Context context) {
		UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(
				Context.USAGE_STATS_SERVICE);
		return !usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0L,
				System.currentTimeMillis()).isEmpty();
	}

	public static boolean isSupported() {
		return false;
	}

	/**
	 * Returns true if the device is a phone.
	 * 
	 * @param context
	 *            a Context (Activity)
	 */
	private static final boolean detectPhoneDevice(Context context) {
		// The phone-type check runs first; the IMEI is read only when the type is PHONE_TYPE_NONE.
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String msg = null;
		if (telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			// Some phones report PHONE_TYPE_NONE, so fall back to the IMEI
			if (CommonUtils.getImei(context).equals("Not Available")) {
				FileLogger.logMessage("*****NOT A PHONE DEVICE*****");
				return false;
			}
			msg = "*****PHONE DEVICE DETECTED BASED ON IMEI*****";
		} else {
			msg = "*****PHONE DEVICE*****";
		}
		FileLogger.logMessage(msg);
		return true;
	}

	/**
	 * Collects the numbers of enabled entries flagged for outgoing SMS blocking. applyKnoxFeatures
	 * sends this list to the agent in a bundle. An exception is logged and whatever was collected
	 * so far is returned.
	 */
	public static List<String> getBlockedNumbers() {
		List<String> numbers = new ArrayList<String>();
		try {
			for (BlockedNumber entry : LicenseChecker.enabledEntries) {
				if (entry.outgoingSms) {
					numbers.add(entry.number);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return numbers;
	}

	/**
	 * Builds the list of key codes the agent should block from the individual SettingsStore flags.
	 * The list follows the order of the checks, and applyKnoxFeatures casts the result to
	 * ArrayList, which this method always returns.
	 */
	public static List<Integer> getDisabledHardwareKeys() {
		List<Integer> disabledKeyCodes = new ArrayList<Integer>();
		// The power key is also blocked whenever the profile suppresses system dialogs, even if
		// its own flag is off.
		if (SettingsStore.isPowerKeyDisabled()
				|| UserPrefs.isSuppressSystemDialogs(
				SettingsStore.instance.context, UserPrefs.userId)) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_POWER);
		}
		if (SettingsStore.isVolumeDownKeyDisabled()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_VOLUME_DOWN);
		}
		if (SettingsStore.isVolumeUpKeyDisabled()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_VOLUME_UP);
		}
		if (SettingsStore.isBackKeyDisabled()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_BACK);
		}
		if (SettingsStore.isMenuKeyDisabled()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_MENU);
		}
		if (SettingsStore.isHomeKeyDisabled()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_HOME);
		}
		if (SettingsStore.isRecentApps()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_APP_SWITCH);
		}
		if (SettingsStore.isSpecialKey()) {
			disabledKeyCodes.add(228);
		}

		if (SettingsStore.isSpecialVolume()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_SLEEP);
		}
		if (SettingsStore.isCameraKey()) {
			disabledKeyCodes.add(KeyEvent.KEYCODE_CAMERA);
		}
		return disabledKeyCodes;
	}

	/**
	 * True only when the screensaver feature is enabled and the top activity's class name contains
	 * "ScreensaverActivity", compared case-insensitively.
	 */
	public static boolean isScreensaverActive() {
		return SettingsStore.instance.isScreensaverEnabled()
				&& StringUtils.containsIgnoreCase(getTopActivityClassName(),
						"ScreensaverActivity");
	}

	/**
	 * Reads the newest running task's top activity. Any failure, such as an empty task list or a
	 * missing store, yields "Unknown", which none of the callers' substring checks match.
	 */
	public static String getTopActivityClassName() {

		try {
			// Get the top activity from the activity manager
			String topActivityClassName = ((ActivityManager) SettingsStore.instance.context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0).topActivity.getClassName();
			FileLogger.logMessage("Top Activity : " + topActivityClassName);
			return topActivityClassName; 
 
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return "Unknown";
	}

	/**
	 * Returns the system screen-off timeout in milliseconds. It falls back to 10000 when the
	 * setting cannot be read.
	 */
	public static int getScreenOffTimeout() {
		int screenOff = 10000;
		try {
			screenOff = Settings.System.getInt(SettingsStore.instance.context
					.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return screenOff;
	}

	/**
	 * Starts the various services required for SureLock to run (if they're not
	 * already running).
	 * 
	 * @return true if the main SureLock Service is running once this method
	 *         terminates.
	 */
	public static boolean startRequiredServices() {
		// A null startIntent means the service is not started, and services start only while this
		// app is the default home. exitSureLock stops the service and sets startIntent back to
		// null, which lets a later call start it again.
		if (SureLockService.startIntent == null && isDefaultHomeScreen(SettingsStore.instance.context)) {
			SureLockService.startIntent = new Intent(
					SettingsStore.instance.context, SureLockService.class);
			SettingsStore.instance.context.startService(SureLockService.startIntent);
			FileLogger.logMessage("SureLock Service started...");
		}

		// The accessibility service follows the same rule: its static launchIntent doubles as the
		// "already started" flag.
		if (TopActivityAccessibilityService.launchIntent == null && isDefaultHomeScreen(SettingsStore.instance.context)) {
			TopActivityAccessibilityService.launchIntent = new Intent(SettingsStore.instance.context, TopActivityAccessibilityService.class);
			SettingsStore.instance.context.startService(TopActivityAccessibilityService.launchIntent);
			FileLogger.logMessage("TopActivityAccessibility Service started...");
		}
				
		// The result reflects only the main service, whether it was started now or earlier; the
		// accessibility service is not part of it.
		return SureLockService.startIntent != null;
	}
	
	/**
	 * getTopActivityClassName may be called twice here, and each call queries the activity manager
	 * and writes a log line.
	 */
	public static boolean isBrightnessOrWakeupActive() {

		return StringUtils.containsIgnoreCase(getTopActivityClassName(),
				"BrightnessCheck")
				|| StringUtils.containsIgnoreCase(getTopActivityClassName(),
						"WakeupActivity");
	}

	/**
	 * Returns true if the foreground package or activity is allowed. Returns
	 * true unless the key is found as a not allowed one.
	 */
	public static boolean isCurrentAppAllowed() {
		// The key is either "package" or "package:activity". For example, "com.a:com.a.Main"
		// matches an installed item with package com.a and activity com.a.Main, while plain
		// "com.a" matches any activity of that package. A special item is allowed at once;
		// otherwise the top task decides. If the item's package contains the top package and the
		// home screen lacks focus, the result is false. If the package matches and the home screen
		// has focus, the result is true. Every other path, including errors, ends in true.
		try {

			String key = SettingsStore.getIdleTimeoutApp();

			if (CommonUtils.isEmpty(key) || key.equalsIgnoreCase("none"))
				return true;

			for (LaunchItem entry : LicenseChecker.activeItems) {
				
				// The package part is compared case-insensitively. Items not marked installed are
				// ignored, even when their names match.
				if (entry.packageName.equalsIgnoreCase(key.split(":")[0])
						&& entry.installed) {
					boolean sameActivity = (key.split(":").length == 1)
							|| getSuffixAfterColon(key).equalsIgnoreCase(
									entry.activityName);
					if (sameActivity) {
						// if visible allowed return directly
						if (entry.isSpecial())
							return true;
						else {
							// check if package and activity running
							ActivityManager activityManager = (ActivityManager) SettingsStore
									.instance.context
									.getSystemService(Context.ACTIVITY_SERVICE);
							List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager
									.getRunningTasks(1);
							// Focus is read once, before the checks below, so both checks see the
							// same value.
							boolean hasFocus = HomeScreen.hasFocus();
							String currentPackage = runningTaskInfo.get(0).topActivity
									.getPackageName();
							boolean packageFound = StringUtils
									.containsIgnoreCase(entry.packageName,
											currentPackage);
							if (StringUtils.containsIgnoreCase(entry.packageName,
										currentPackage)&& !hasFocus)
				 
								// enabled but not in top
								return false;
				
							if (packageFound && hasFocus)
								// enabled and in top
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
	 * Returns true if surelock package is on top or foreground
	 */
	public static boolean isSureLockOnTop() {
		// True when this app's package name contains the top task's package, compared
		// case-insensitively. Any failure to read the top task yields false.
		try {
			String currentPackage = ((ActivityManager) SettingsStore.instance.context
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0).topActivity.getPackageName();
			if (StringUtils
					.containsIgnoreCase(
							SettingsStore.instance.context.getPackageName(),
							currentPackage))
				return true;
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return false;
	}

	/**
	 * Major versions 5 and up pass at once. Older releases have their dots removed, and two-digit
	 * results are padded with a zero before being compared with 444. For example, "4.4.4" gives
	 * 444 and passes, "4.4" gives 440 and fails, and "4.3" gives 430 and fails. A version that
	 * cannot be parsed is logged and treated as supported.
	 */
	public static boolean isSupportedAndroidVersion() {
		try {
			String version = Build.VERSION.RELEASE;
			if (Integer.parseInt(version.split("\\.")[0].trim()) >= 5) {
				return true;
			}
			char def[] = ".".toCharArray();
			for (char ch : def) {
				version = version.replace("" + ch, "");
			}
			version.trim();
			if (version.length() == 2) {
				version = version + "0";
			}

			int supportedVersion = Integer.parseInt(version.trim());

			// 4.4.4
			return supportedVersion >= 444;
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return true;
	}

	/**
	 * Only when the agent is enabled and its apps token is true: enables every other home app
	 * except those in the ignore list, using the comma list built by getPackageListString(true).
	 */
	public static void syncAllowedApps() {
		if (SettingsStore.isEnterpriseAgentEnabled()) {
			try {
				if (AgentHelper.isTrueString(SureLockApplication
						.getAgent(SettingsStore.instance.context).getAppsToken())) {
					SureLockApplication
							.getAgent(SettingsStore.instance.context)
							.enableApps(
									getPackageListString(true).split(","));
				}
			} catch (RemoteException e) {
				FileLogger.logException(e);
			}

		}
	}
	
	public static void reserved(){}

	/**
	 * Returns true if there is license information available.
	 */
	public static boolean hasLicenseInfo() {
		// Both the loaded branding settings and their info block must be present; most of the
		// licence-based helpers check this before reading info.
		return ConfigLoader.getSettings() != null
				&& ConfigLoader.getSettings().info != null;
	}

	/**
	 * Returns "android" unless there is no stored AllowedPackageIds value and the branding info
	 * lists default applications. In that case those applications are joined with commas. They
	 * pass through a HashSet first, so duplicates are dropped and the order is not kept.
	 */
	public static String getAllowedPackageIds() {
		String allowedPackages = "android";
		try {
			if (!SettingsStore.instance.hasKey("AllowedPackageIds")
					&& SureLockUtils.hasLicenseInfo()
					&& ConfigLoader.getSettings().info.defaultApplications != null
					&& ConfigLoader.getSettings().info.defaultApplications.length >= 1) {

				Set<String> packageIds = new HashSet<String>(
						Arrays.asList(ConfigLoader.getSettings().info.defaultApplications));
				if (packageIds.size() > 0) {
					allowedPackages = SureLockUtils.joinWithComma(packageIds);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		// A blank join, for example from a list of blank names, falls back to "android" as well.
		if (CommonUtils.isBlank(allowedPackages)) {
			allowedPackages = "android";
		}
		return allowedPackages;
	}

	/**
	 * loadOrientationSettings stores the column count for the current orientation in
	 * LicenseChecker.lastErrorCode. With licence info present and a positive stored value, that
	 * value is returned; otherwise 2. loadPagesFromSettings uses it as the cap on counted entries.
	 */
	public static int getColumnCount() {
		if (SureLockUtils.hasLicenseInfo()
				&& LicenseChecker.lastErrorCode > 0)
			return LicenseChecker.lastErrorCode;

		else
			return 2;
	}

	/**
	 * Returns true if the device has a vibrator.
	 */
	public static boolean hasVibrator2() {
		// Returns false when the vibrator service is missing or throws.
		boolean has = false;
		try {
			has = ((Vibrator) SettingsStore.instance.context
					.getSystemService(Context.VIBRATOR_SERVICE)).hasVibrator();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return has;
	}

	/**
	 * Applies the airplane state, then the Wi-Fi state, then the mobile data policy.
	 * applyWifiState itself already applies the mobile data policy and tethering, so the mobile
	 * data policy runs twice.
	 */
	public static void refreshConnectivityState() {
		Context context = SettingsStore.instance.context;
		applyAirplaneModeState(context);
		applyWifiState();
		MobileConnectivityReceiver.applyMobileDataPolicy();
	}

	/**
	 * The first install and last update times are equal only if the package was never updated. A
	 * failed lookup leaves the result false.
	 */
	public static boolean isFirstInstall() {
		boolean firstInstall = false;
		try {
			firstInstall = SettingsStore.packageManager
					.getPackageInfo(SettingsStore.instance.context.getPackageName(), 0).firstInstallTime == SettingsStore
					.packageManager.getPackageInfo(SettingsStore.instance.context.getPackageName(), 0).lastUpdateTime;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return firstInstall;
	}

	/**
	 * Clears the per-app settings of every active item, saves empty page lists, then empties the
	 * in-memory list and flags the home screen to reload. The settings must be cleared before
	 * activeItems.clear(), because that list supplies the storage keys.
	 */
	private static void clearAllPages() {
		for (LaunchItem i : LicenseChecker.activeItems) {
			UserPrefs.clearAppSettings(SettingsStore.instance.context,
					prefsKey, i.getStorageKey());
		}
		savePages(prefsKey, new TreeSet<LaunchItem>());

		LicenseChecker.activeItems.clear();
		HomeScreen.reloadApps = true;
	}

	/**
	 * Turns a base size into a pixel size that follows the home icon size mode. With SDP
	 * calculation on, the base is replaced by the _16sdp dimension. Mode 0 halves the size, mode 2
	 * multiplies it by 1.25, mode 3 applies the custom percent, and other modes leave it
	 * unchanged. For example, 48 in mode 2 becomes 60, and 48 with a custom 75 percent becomes 36.
	 * The result is truncated to an int before convertSizeForDensity.
	 */
	public static float scaleSize(float value) {
		int iconSizeMode = UserPrefs.getHomeIconSizeOrDefault(
				SettingsStore.instance.context, UserPrefs.userId);
		if (UserPrefs.isUseSDPCalculation(SettingsStore.instance.context,
				UserPrefs.userId)) {
			value = (int) SettingsStore.instance.context.getResources()
					.getDimension(R.dimen._16sdp);
		}
		switch (iconSizeMode) {
		case 0:
			value *= 0.5f;
			break;
		case 2:
			value *= 1.25f;
			break;
		case 3:
			value = value * SettingsStore.getCustomIconSize() / 100.0f;
			break;
		default:
			break;
		}
		return convertSizeForDensity(SettingsStore.instance.context,
				(int) value);
	}

	/**
	 * Applies a density correction only when SDP calculation is off, the stored upgrade version is
	 * non-zero and classic calculation is off for the fixed key. Sizes are divided by 2 at 240 or
	 * 320 dpi and by 3 at 480 or 640 dpi, using integer division: 97 at 480 dpi gives 32. Other
	 * densities, 213 included, keep the size, and every other path returns the input unchanged.
	 */
	public static int convertSizeForDensity(Context context, int sizeInDp) {
		try {
			if (!UserPrefs.isUseSDPCalculation(context,
					UserPrefs.userId)) {
				if (SettingsStore.instance.getUpgradeVersion() != 0
						&& !UserPrefs.isUseClassicCalculation(context,
								prefsKey)) {
					FileLogger.logMessage("Its new  version so set this value to 1 for future upgrade");
					FileLogger.logMessage("Size to convert: " + sizeInDp);
					// Stores 1, which is non-zero, so later calls keep taking this branch.
					SettingsStore.instance.setUpgradeVersion(1);
					int density = context.getResources().getDisplayMetrics().densityDpi;
					FileLogger.logMessage("Density: " + density);
					if (density != 213) {
						if (density == 240 || density == 320) {
							sizeInDp = sizeInDp * 1 / 2;
						} else if (density == 480 || density == 640) {
							sizeInDp = sizeInDp * 1 / 3;
						}
					}
					FileLogger.logMessage("Returnning: " + sizeInDp);
					return sizeInDp;
				} else {
					FileLogger.logMessage("Its older to new  version upgrade so send same size");
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		return sizeInDp;
	}

	/**
	 * Walks the watchdog's recent components from the newest (last index) to the oldest. It
	 * returns the launch intent of the first package that has one, or null. Holding the list's
	 * monitor keeps the watchdog from changing the list during the walk.
	 */
	public static Intent getNextLaunchIntent() {
		synchronized (TopActivityWatchdog.recentComponents) {
			Intent nextIntent = null;
			try {
				for (int i = TopActivityWatchdog.recentComponents.size() - 1; i >= 0; --i) {
					String componentName = TopActivityWatchdog.recentComponents.get(i)
							.getPackageName();
					nextIntent = SureLockService.instance
							.getPackageManager().getLaunchIntentForPackage(
									componentName);

					if (nextIntent != null)
						break;

				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			return nextIntent;
		}
	}

	/**
	 * Marks the intent so the started activity stays out of the recents list.
	 */
	public static final Intent createIntent(Context context, Class<?> cls) {
		return new Intent(context, cls).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

	/**
	 * Picks an icon source from url. A blank url uses resolveIcon. A web URL starts a thread that
	 * loads and caches the bitmap at icon size, and meanwhile the sand-clock placeholder is
	 * returned. A local file is loaded on the calling thread. If the file cannot be read,
	 * resolveIcon is used again.
	 */
	public static final Drawable loadIconAsync(final Context context, final String url,
			final Drawable defaultIcon, final String packageName, final String className,
			final Handler handler) {
		if (CommonUtils.isBlank(url)) {
			return resolveIcon(defaultIcon, packageName, className);
		} else if (CommonUtils.isUrl(url)) {

			final int iconSizePx = getIconSize();
			new Thread() {
				@Override
				public void run() {
					try {
						Bitmap bmp = CommonUtils.loadCachedBitmap(url,
								iconSizePx, iconSizePx, context, url);

						// The handler receives what 104, with obj holding the drawable and arg1
						// set to 1 for a downloaded bitmap or 0 for the resolveIcon fallback. This
						// lets the handler replace the placeholder either way.
						Message message = new Message();
						message.what = 104;
						if (null == bmp) {
							message.obj = SureLockUtils.resolveIcon(
									defaultIcon, packageName, className);
							message.arg1 = 0;
						} else {
							message.obj = new BitmapDrawable(context.getResources(), bmp);
							message.arg1 = 1;
						}
						handler.sendMessage(message);
					} catch (Exception e) {
						FileLogger.logException(e);
					}
				}
			}.start();
			return context.getResources().getDrawable(R.drawable.sand_clock);
		} else if (CommonUtils.fileExists(url)) {
			final int iconSizePx = getIconSize();
			Bitmap bmp = CommonUtils
					.loadCachedBitmap(url, iconSizePx, iconSizePx,
							SettingsStore.instance.context, null);
			if (null != bmp) {
				return new BitmapDrawable(SettingsStore.instance.context
						.getResources(), bmp);
			}
		}
		return resolveIcon(defaultIcon, packageName, className);
	}

	public static final Drawable scaleIcon(Drawable icon) {
		return fitDrawableToSize(icon, getIconSize());
	}

	/**
	 * Draws the drawable into a size-by-size square, keeping its aspect ratio and centring it. For
	 * example, a 200x100 drawable at size 48 has ratio 2, so its height becomes 24.5 and its
	 * bounds become (0,12)-(48,36). A square drawable fills the whole square. A null input, or any
	 * failure, returns null.
	 */
	public static final Drawable fitDrawableToSize(final Drawable dr, int size) {
		if (null == dr) {
			return null;
		}
		try {
			int width = dr.getIntrinsicWidth();
			int height = dr.getIntrinsicHeight();
			float newWidth = size;
			float newHeight = size;
			float ratio = (float) width / height;
			if (width > height) {
				newHeight = size / ratio + 0.5f;
				newWidth = size;
			} else if (height > width) {
				newWidth = ratio * size + 0.5f;
				newHeight = size;
			}

			Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			// center the scaled drawable inside the square bitmap
			dr.setBounds((int) ((size - newWidth) / 2 + 0.5f),
					(int) ((size - newHeight) / 2 + 0.5f),
					(int) ((newWidth + (size - newWidth) / 2) + 0.5f),
					(int) ((newHeight + (size - newHeight) / 2) + 0.5f));
			dr.draw(c);
			return new BitmapDrawable(SettingsStore.instance.context
					.getResources(), b);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}

		return null;
	}

	/**
	 * A non-null drawable is returned as given and is not rescaled. Otherwise the activity icon is
	 * used, falling back to the application icon when the component is unknown. The icon is fitted
	 * to the raw SettingsStore.iconSize, not to getIconSize. An unknown package returns null.
	 */
	public static Drawable resolveIcon(Drawable res, String packageName,
			String className) {
		if (null != res) {
			return res;
		}
		Drawable pkgIcon = null;
		try {
			pkgIcon = SettingsStore.packageManager
					.getActivityIcon(new ComponentName(packageName, className));
		} catch (PackageManager.NameNotFoundException nf) {
			try {
				PackageInfo packInfo = SettingsStore.packageManager.getPackageInfo(
						packageName, PackageManager.GET_ACTIVITIES);
				pkgIcon = SettingsStore.packageManager
						.getApplicationIcon(packInfo.applicationInfo);
			} catch (Exception e) {
				FileLogger.logException(e);
				return null;
			}
		}
		return fitDrawableToSize(pkgIcon, SettingsStore.iconSize);
	}

	/**
	 * A thumbnail is 60 percent of getIconSize, so 80 gives 48. The icon is stretched into that
	 * square without keeping its aspect ratio, unlike scaleIcon, which is used when thumbnail is
	 * false.
	 */
	public static final Drawable createSizedIcon(Drawable icon, boolean thumbnail) {

		if (thumbnail) {
			int finalSize = (int) (getIconSize() * 0.6);
			Bitmap b = Bitmap.createBitmap(finalSize, finalSize,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			icon.setBounds(0, 0, finalSize, finalSize);
			icon.draw(c);

			return new BitmapDrawable(SettingsStore.instance.context
					.getResources(), b);
		}

		return scaleIcon(icon);
	}

	/**
	 * Find a placed item by ID.
	 * 
	 * @param id
	 *            ID of the item.
	 * @return The item, or null if not found.
	 */
	public static final WidgetInfo findItemById(int id) {
		// Linear search over the placed widgets by database id.
		for (WidgetInfo item : LicenseChecker.widgetItems) {
			if (item.getDbId() == id) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Reads the identifier of the requested kind. A blank value, "Not Available", or an unhandled
	 * kind (which leaves null) is replaced by the store's fallback id, which is not saved. Only a
	 * real value is stored through setDeviceId.
	 */
	public static final String getDeviceIdentifier(IdentifierType idType) {
		String deviceIdentifier = null;
		switch (idType) {
		case IMEI:
			deviceIdentifier = CommonUtils.getImei(SettingsStore.instance.context);
			break;
		case IMSI:
			deviceIdentifier = CommonUtils.getSubscriberId2(SettingsStore.instance.context);
			break;
		case WIFI_MAC:
			FileLogger.logMessage("readWifiMac from SureLock called....");
			deviceIdentifier = CommonUtils.getMacAddress2(SettingsStore.instance.context);
			break;
		case BT_MAC:
			deviceIdentifier = CommonUtils.getBluetoothAddress(SettingsStore.instance.context);
			break;
		case GUID:
			deviceIdentifier = SettingsStore.instance.getGuid();
			break;
		default:
			break;
		}
		if (CommonUtils.isBlank(deviceIdentifier)
				|| deviceIdentifier.equals("Not Available")) {
			deviceIdentifier = SettingsStore.instance.getFallbackId();
		} else {
			SettingsStore.instance.setDeviceId(deviceIdentifier);
		}
		return deviceIdentifier;
	}

	/**
	 * Inserts the app's version into the log file name template. For example, a template
	 * "x_LOG.txt" with version 3.1 becomes "x(3.1)_AUDIT_LOG.txt". If the package lookup fails,
	 * the template is returned unchanged.
	 */
	public static String getAuditLogFileName(DeviceSettings auditConfig) {
		String logFileName = auditConfig.context.getString(R.string.logFileName);
		try {
			logFileName = logFileName
					.replace("_LOG",
							"("
									+ auditConfig.context.getPackageManager()
											.getPackageInfo(
													auditConfig.context.getPackageName(),
													PackageManager.GET_META_DATA).versionName
									+ ")_AUDIT_LOG");
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return logFileName;
	}

	public static final String joinWithComma(Collection<String> collection) {
		return joinWithSeparator(collection, ",");
	}

	/**
	 * Puts the separator in front of every element and then strips the first one. For example,
	 * ["a","b"] with "," builds ",a,b" and returns "a,b". A null or empty collection returns "".
	 * So does a single empty element, since the builder then holds only the separator.
	 */
	public static final String joinWithSeparator(Collection<String> collection,
			String separator) {
		StringBuilder sb = new StringBuilder();
		if (collection != null) {
			for (String str : collection) {
				sb.append(separator).append(str);
			}
			if (sb.length() > separator.length()) {
				return sb.substring(separator.length());
			}
		}
		return "";
	}

	/**
	 * Comma-only form of the same join. Unlike joinWithComma, a null set throws.
	 */
	public static final String joinSetWithComma(Set<String> set) {
		StringBuilder sb = new StringBuilder();
		for (String str : set) {
			sb.append(",").append(str);

		}
		if (sb.length() > 1) {
			return sb.substring(1);
		}
		return "";
	}

	/**
	 * Returns parentId followed by the ids of every folder nested under it, depth first. A folder
	 * is a child when its index equals the parent's id, and the recursion follows its folderId.
	 * This relies on the folder tree having no cycles.
	 */
	public static ArrayList<Integer> getChildFolderIds(Context context,
			String prefsKey, int parentId) {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(parentId);
		if (!LicenseChecker.activeItems.isEmpty()) {

			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.index == parentId
						&& entry.itemType == ItemType.FOLDER) {
					ids.addAll(getChildFolderIds(context, prefsKey, entry.folderId));
				}
			}
		}
		return ids;
	}

	public static final List<String> splitCommaList(String str) {
		return splitList(str, ",");
	}

	/**
	 * The delimiter is a regular expression. Blank parts are dropped and the rest are trimmed: "
	 * a, ,b " split on "," gives ["a","b"]. A null input throws inside the try, so an empty list
	 * is returned.
	 */
	public static final List<String> splitList(String str, String delim) {
		List<String> list = new ArrayList<String>();
		try {
			String[] parts = str.split(delim);
			if (parts != null) {
				for (String part : parts) {
					if (!CommonUtils.isBlank(part)) {
						list.add(part.trim());
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return list;
	}

	/**
	 * Returns app children of a folder.
	 */
	public static Set<LaunchItem> getChildPages(Context context, String prefsKey,
			Set<LaunchItem> list, int parentId) {
		// Collects the application items under parentId, descending into subfolders and ignoring
		// shortcuts and other types. The TreeSet orders them by LaunchItem's ordering, and items
		// that compare equal are kept once.
		TreeSet<LaunchItem> childPages = new TreeSet<LaunchItem>();
		if (list.size() > 0) {
			for (LaunchItem entry : list) {
				if (entry.index == parentId) {
					if (entry.itemType == ItemType.APPLICATION) {
						childPages.add(entry);
					} else if (entry.itemType == ItemType.FOLDER) {

						childPages.addAll(getChildPages(context, prefsKey, list,
								entry.folderId));
					}

				}
			}
		}
		return childPages;
	}

	/**
	 * Deletes a folder and everything under it. collectPagesRecursive gathers the folder entry
	 * itself, its items and its subfolders. Shortcuts whose database rows were deleted are
	 * skipped; applications also lose any widgets whose class matches their activity. Every other
	 * collected item is removed from the stored lists. The method is synchronized because
	 * collectedPages is shared, and a parentId of -1 (the root) does nothing.
	 */
	public synchronized static void reloadPages(int parentId, String prefsKey) {
		if (parentId > -1) {
			collectedPages.clear();
			collectPagesRecursive(parentId); // parentId == folder id
					
			for (LaunchItem i : collectedPages) {
				if (i.itemType == ItemType.SHORTCUT
						&& ShortcutDetails.deleteByParentId(i.index)) {
					ManageShortcuts.refreshPending = true;
					continue;
				}
				if (i.itemType == ItemType.APPLICATION) {
					for (WidgetInfo appWidget : WidgetInfo.getAllWidgets()) {
						if (appWidget.className.equals(i.activityName)) {
							appWidget.delete();
						}
					}
				}
				removePage(i, prefsKey);
			}

			collectedPages.clear();
			HomeScreen.reloadApps = true;
			AllowedAppList.appsChanged = true;
		}

	}

	/**
	 * A brightness of -2 leaves everything as it is, and -1 switches the system to automatic mode.
	 * Values 0 to 255 switch to manual mode and write the level. Other values are only logged.
	 * When brightness is locked and this app is not on top, nothing changes.
	 */
	public final static synchronized void setScreenBrightness(final Context context,
			int brightness, boolean forceRestartBrightnessCheck) {
		if (context == null) {
			return;
		}

		if (brightness == -2) {
			return;
		}

		try {
			if (SettingsStore.isBrightnessLocked()
					&& !SureLockUtils.isSureLockOnTop()) {
				return;
			}

			boolean changeMade = false;
			float newBrightness = -1;

			if (brightness == -1) {
				if (Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
					changeMade = true;
				}
			} else if (brightness < 0 || brightness > 255) {
				FileLogger.logMessage("Invalid brightness Value: " + brightness);
			} else {
				// On API 17 and above, the level is raised to the device's minimum when that
				// minimum is known. When it is not known (-2), or on older releases, levels under
				// 30 are raised to 30. For example, 10 becomes 20 with a minimum of 20, or 30 with
				// none; a known minimum skips the floor of 30 even if it is below 30.
				boolean checkedTablet = false;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					int minBrightness = getMinimumScreenBrightness(context);
					checkedTablet = (minBrightness != -2);
					if (brightness < minBrightness) {
						brightness = minBrightness;
						checkedTablet = true;
					}
				}
				if (!checkedTablet
						&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
						&& brightness < 30) {
					// Very low values risk the screen not lighting up at all
					brightness = 30;
				}

				// The fraction passed to BrightnessCheck is level/255, for example 30/255, about
				// 0.118. It stays -1 when automatic mode was chosen.
				newBrightness = brightness / 255f;
				if (Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE) != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE,
							Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					changeMade = true;
				}

				// Each Settings write happens only when the stored value differs. changeMade
				// records whether anything was written.
				if (Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS) != brightness) {
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, brightness);
					changeMade = true;
				}
			}

			/*
			 * The brightness check activity is shown only if changes are
			 * made or it has to be applied forcibly.
			 */
			if ((forceRestartBrightnessCheck || changeMade)
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Below API 17, the check activity starts one second later on its own thread and
				// receives the fraction, and only when something changed or a restart was forced.
				final float fraction = newBrightness;
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1000);
							context.startActivity(new Intent(
									context,
									BrightnessCheck.class)
									.setFlags(
											Intent.FLAG_ACTIVITY_NEW_TASK)
									.putExtra("Brightness",
											fraction));
						} catch (Throwable t) {
							FileLogger.logException(t);
						}
					}
				}).start();
			}

		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Returns at once; a background thread does the work. If the safe-mode kill option is on, that
	 * thread first kills the safe-mode processes, waits 500 ms, and then opens the system
	 * uninstall screen for the package. The user still has to confirm there.
	 */
	public static void uninstallPackage(final Context context,
			final String packageName) {
		new Thread() {
			@Override
			public void run() {
				try {
					if(SettingsStore.isSafeModeKillEnabled()){
						SureLockUtils.killSafeModeProcesses(context);
					}

					Uri packageURI = Uri.parse("package:" + packageName);

					// Create the intent and start the activity
					Intent UninstallIntent = new Intent(Intent.ACTION_DELETE,
							packageURI);

					UninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					Thread.sleep(500);
					context.startActivity(UninstallIntent);

				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
		}.start();
	}

	/**
	 * Enables or disables the same five settings activities together. DONT_KILL_APP keeps the
	 * app's process running while their states change.
	 */
	public static void setComponentsEnabled(PackageManager pm, boolean enabled) {
		if (enabled) {
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					BluetoothActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					WiFiCenter.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					BrightnessManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					SecurityManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					SettingsManager.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		} else {
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					SecurityManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					BrightnessManagerSettings.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					BluetoothActivity.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					WiFiCenter.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			pm.setComponentEnabledSetting(new ComponentName(
					SettingsStore.instance.context,
					SettingsManager.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
		}
	}

	/**
	 * Stores the palette colour for index as the text colour; an index outside 0 to 10 stores
	 * black.
	 */
	public static void setColorIndex(String profileId, int index) {
		UserPrefs.setTextColor(SettingsStore.instance.context, profileId, indexToColor(index));
	}

	/**
	 * Writes the three parallel lists only when at least one differs from what is stored, which
	 * avoids needless pref writes. Position i in each list must describe the same item, so the
	 * three are always written together.
	 */
	public static final void savePages(String prefsKey, Set<LaunchItem> appList) {
		String values[] = joinPageFields(appList);		
		if (!values[0].equals(UserPrefs.getAllowedPackageIds(SettingsStore
				.instance.context, prefsKey))
				|| !values[1].equals(UserPrefs.getAllowedClassNames(
						SettingsStore.instance.context, prefsKey))
				|| !values[2].equals(UserPrefs.getAllowedParentIds(
						SettingsStore.instance.context, prefsKey))) {
			UserPrefs.setAllowedPackageIds(SettingsStore.instance.context,
					prefsKey, values[0]);
			UserPrefs.setAllowedClassNames(SettingsStore.instance.context,
					prefsKey, values[1]);
			UserPrefs.setAllowedParentIds(SettingsStore.instance.context,
					prefsKey, values[2]);
		}
	}

	/**
	 * Appends the package list from getPackageListString(value) to the given packages. For value
	 * true that is the other home apps minus the ignore list; for false it is the disabled home
	 * apps. The result then goes to the installed agent app as a DISABLE_APPS broadcast; if that
	 * app is missing, it goes to the bound agent, provided its apps token is true. On the bound
	 * agent, value true calls enableApps and false calls disableApps.
	 */
	public static void setAppsDisabled(String pkgs, boolean value) {
		try {
			pkgs = pkgs + "," + getPackageListString(value);
			if (!CommonUtils.isBlank(pkgs)) {
				if (CommonUtils.isEnterpriseAgentInstalled(SettingsStore
						.instance.context)) {
					Intent sendToEA = new Intent(
							"com.zallaren.enterpriseagent.COMMUNICATOR").setPackage("com.zallaren.enterpriseagent");
					String enterpriseAgentPass = "<ENTERPRISE_AGENT_PASSWORD>";
					sendToEA.putExtra("password", enterpriseAgentPass);
					sendToEA.putExtra("message", "DISABLE_APPS");
					sendToEA.putExtra("packageList", pkgs);
					sendToEA.putExtra("value", String.valueOf(value));
					SettingsStore.instance.context.sendBroadcast(sendToEA);
				} else if (AgentHelper
						.isTrueString(SureLockApplication
								.getAgent(SettingsStore.instance.context)
								.getAppsToken())) {
					if (value) {
						SureLockApplication
								.getAgent(SettingsStore.instance.context)
								.enableApps(pkgs.split(","));
					} else {
						SureLockApplication
								.getAgent(SettingsStore.instance.context)
								.disableApps(pkgs.split(","));
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Removes from list every item whose package and activity both match some item of
	 * settingsAppSet, where two blanks count as a match. Removing through the iterator avoids a
	 * ConcurrentModificationException, and the break stops checking once the item is gone.
	 */
	public static void removeDuplicatePages(TreeSet<LaunchItem> list,
			Set<LaunchItem> settingsAppSet) {
		Iterator<LaunchItem> iterator = list.iterator();

		while (iterator.hasNext()) {
			LaunchItem app = iterator.next();

			for (LaunchItem settingsApp : settingsAppSet) {
				if (equalsOrBothEmpty(app.packageName, settingsApp.packageName)
						&& equalsOrBothEmpty(app.activityName,
								settingsApp.activityName)) {
					iterator.remove();
					break;
				}
			}
		}
	}

	/**
	 * Undoes the lockdown. Overlays and added windows are removed on the calling thread; all other
	 * teardown runs on a new thread that finally kills this process. The outer finally logs and
	 * flushes as soon as that thread has started, not when it ends.
	 */
	public static final void exitSureLock(final boolean showExitScreen,
			final Context context) {
		try {
			// From here on PackageAddReceiver is told to ignore events. Nothing here clears the
			// flag, because the process is killed at the end.
			PackageAddReceiver.ignoreEvents = true;
			// The exit screen appears only when the caller asks for it, it is not the first run,
			// and admin login security is on. exitInProgress then tells the final block to close
			// that screen.
			if (showExitScreen && !SettingsStore.isFirstRun()
					&& DeviceSettings.isAdminLoginSecurity()) {
				SureLockUtils.exitInProgress = true;
				context.startActivity(
						new Intent(context.getApplicationContext(), ExitInProgress.class)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}

			try {
				ScreenOverlay.setVisible(context, Boolean.valueOf(false));
				CleanupHelper.getInstance().removeViews(
						(WindowManager) context.getApplicationContext()
								.getSystemService(Context.WINDOW_SERVICE));
				HomeScreen.getInstance();

				new Thread() {
					@Override
					public void run() {
						try {
							Set<String> disabledIds = null;

							// Re-enables the hardware keys and the keyboard, restores pending
							// settings and resets the licence state, before any service is
							// stopped.
							SureLockUtils.setHardwareKeysDisabled(false,
									(int[]) null);
							SureLockUtils.setHardKeyboardEnabled(context,
									false);

							// restore sleep timeout value
							SureLockUtils.applyPendingSettings(context);

							LicenseChecker.resetState(true);

							ScreenOverlay.setVisible(context, Boolean.valueOf(false));

							if (SettingsStore.isSafeModeKillEnabled()) {
								SureLockUtils.killSafeModeProcesses(context);
							}

							// These steps run only if startRequiredServices started the main
							// service. They stop the watchdog loop, restore the normal ringer,
							// stop the service, null startIntent so a later start is possible, and
							// switch the accessibility service off.
							if (SureLockService.startIntent != null) {
								try {
									if (AlwaysOnTop.watchDog != null) {
										AlwaysOnTop.watchDog.running = false;
									}
								} catch (Exception e) {
									FileLogger.logException(e);
								}
								if (SureLockService.getAudioManager() != null) {
									SureLockService.getAudioManager()
											.setRingerMode(
													AudioManager.RINGER_MODE_NORMAL);
								}

								context.stopService(SureLockService.startIntent);
								SureLockService.startIntent = null;

								LicenseChecker.toggleAccessibilityService(
										context, false);
							}

							boolean issueReboot = false;

							// disabling auto reboot after exit sure lock.
							ComponentUtil.disableComponent(context, ScheduledRebootReceiver.class);

							DeviceAdmin.enforceCameraPolicy(false);
							// The reset branch of applyKnoxFeatures lifts the policies, message
							// blocks and app hiding that the apply branch set.
							SureLockUtils.applyKnoxFeatures(true);
							MemoryManager.cancelMemoryCleanup();
							SureLockUtils.resetWallpaperDimensions();
							BadgeUtils.unregisterObserver();
							HomeScreen.keyboardDisabled = false;

							if (showExitScreen) {
								// Before giving up the home role, makes sure another launcher
								// exists. First, syncAppList unhides the launchers it hid. Then
								// the agent's allowed packages are cleared from the disabled set.
								// If still none is visible, a reboot is planned when any recorded
								// id exists as a file; otherwise the home chooser is opened and
								// the thread returns, skipping the rest of the teardown and the
								// process kill.
								if (SureLockUtils.getHomeApps().size() == 0) {
									try {
										if (SureLockUtils.getHomeApps().size() == 0) {
											disabledIds = SureLockUtils.syncAppList();
										}
										if (SureLockUtils.getHomeApps().size() == 0) {
											String[] pkgs = SureLockApplication
													.getAgent(context)
													.getAllowedPackages();
											if (pkgs != null && pkgs.length > 0) {
												SettingsStore.removeDisabledApps(
														new HashSet<String>(
																Arrays.asList(pkgs)));
											}
										}
										if (SureLockUtils.getHomeApps().size() == 0) {
											if (disabledIds != null
													&& disabledIds.size() > 0) {
												issueReboot = anyFileExists(disabledIds);
											}
											if (!issueReboot) {
												FileLogger.logMessage("Error while enabling homescreens ");
												SureLockUtils.openHomeScreen(context);
												return;
											}
										}
										// Clearing this package's preferred activities removes it
										// as the default home, so the system asks again or picks
										// the remaining launcher.
										context.getPackageManager()
												.clearPackagePreferredActivities(
														context.getPackageName());
									} catch (Exception e) {
										FileLogger.logWarning("Error in clearing Package Preferences");
										FileLogger.logException(e);
									}
								}

								DriverSafetyLocationReceiver.restoreMainSettings();

								try {
									SettingsStore.instance.setDisableTouchInputs(
											false);
									// Each disabled home app is passed to setAppsDisabled with
									// false.
									for (ApplicationInfo app : getDisabledHomeApps()) {
										SureLockUtils.setAppsDisabled(
												app.packageName, false);
									}

									setComponentsEnabled(SettingsStore.packageManager, false);

									CommonUtils.sendExitNotification(context);

									if (LicenseChecker.verifyStoredKey()
											&& DeviceAdmin.isSupported()
											&& CommonUtils.isBlank(SettingsStore
													.instance.getAdminId())) {
										SettingsStore.instance.setAdminActive(
												true);
										DeviceAdmin.handleAdminError();
										SettingsStore.instance
												.setAdminStatus(false);
									}
									context.getPackageManager()
											.clearPackagePreferredActivities(
													context.getPackageName());
									// Disables the HomeScreen component, so the system stops
									// offering this app for HOME.
									SureLockUtils.setHomeScreenEnabled(showExitScreen,
											context);
								} catch (Exception e) {
									FileLogger.logWarning("Error in Disabling Package State Settings");
									FileLogger.logException(e);
								}
							}

							try {
								try {
									HudOverlay.removeOverlay(context, false);
									BrightnessTimeoutTask.cancelTimer();
									// The reboot planned above is issued here, before the
									// activities are finished.
									if (issueReboot) {
										SureLockApplication.getAgent(context).reboot();
									}

									SureLockUtils.finishAllActivities();
									if (HomeScreen.batteryReceiver != null) {
										SettingsStore
												.instance.context.getApplicationContext()
												.unregisterReceiver(
														HomeScreen.batteryReceiver);
									}
									HomeScreen.finishActivity();
								} catch (Exception e) {
									FileLogger.logException(e);
								}
							} finally {
								// Runs even when the steps above throw, so an ExitInProgress
								// screen that was opened is always asked to close.
								if (showExitScreen && SureLockUtils.exitInProgress) {
									ExitInProgress.requestExit();
								}
							}
							// Ends the app's own process, which discards all static state held by
							// this class and the others.
							android.os.Process.killProcess(android.os.Process.myPid());
						} catch (Exception e) {
							FileLogger.logException(e);
						}
					}
				}.start();
			} catch (Throwable t) {
				FileLogger.logException(t);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			FileLogger.logMessage("EXITING SureLock");
			FileLogger.flush();
		}

	}

	/**
	 * A null bundle is replaced by a new one. The caller's bundle is changed in place by the added
	 * "newValue" flag before the agent receives the blockOutgoingSMS setting.
	 */
	public static void setOutgoingSmsBlocked(boolean value, Bundle numbersBundle) {
		if (numbersBundle == null) {
			numbersBundle = new Bundle();
		}
		numbersBundle.putBoolean("newValue", value);
		try {
			SureLockApplication
					.getAgent(SettingsStore.instance.context)
					.invokeSetting("blockOutgoingSMS", numbersBundle, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Runs on a new thread. A blocked window first sends the notification message to
	 * SureLockService.handler. Then, if window diagnostics are on and pkg and title are set, one
	 * line is appended to a text file on mounted external storage.
	 */
	public static void writeDiagnosticsLog(final boolean isAllowed,
			final String pkg, final String title, final String className) {
		try {
			new Thread() {
				@Override
				public void run() {
					if (!isAllowed) {
						Message msg = new Message();
						// %app% is replaced case-insensitively by the package, a newline and the
						// title. For example, "%APP% blocked" becomes "com.x", a newline, then "X
						// blocked". quoteReplacement keeps "$" or "\" in names from being read as
						// group references.
						msg.obj = (StringUtils.containsIgnoreCase(SettingsStore
								.getNotificationMessage(), "%app%")) ? SettingsStore
								.getNotificationMessage()
								.replaceAll("(?i)%app%", Matcher.quoteReplacement(pkg + "\n" + title))
								: SettingsStore.getNotificationMessage();
						msg.arg1 = 1;
						SureLockService.handler.sendMessage(msg);
					}
					if (!SettingsStore.isWindowDiagnostics() || pkg == null
							|| title == null)
						return;

					String sdcardState = Environment.getExternalStorageState();
					if (sdcardState.equalsIgnoreCase("mounted")) {

						File outFile = new File(
								Environment.getExternalStorageDirectory(),
								"surelock.diagnostics_log.txt");

						// Once the file grows past the configured size in KB times 1024, it is
						// deleted and started afresh.
						if (outFile.exists()) {
							if (outFile.length() > (SettingsStore.instance.getMaxLogSizeKb()*1024))
								outFile.delete();
						}

						if (!outFile.exists()) {
							try {

								outFile.createNewFile();
							} catch (IOException e) {

								FileLogger.logException(e);
							}
						}

						if (!outFile.exists() || !outFile.canWrite()
								|| !outFile.isFile())
							return;

						BufferedWriter out = null;
						try {
							// Create the log file
							out = new BufferedWriter(new FileWriter(outFile,
									true));
							out.append(formatLogLine(isAllowed, pkg, title,
									className));
							out.newLine();
						} catch (Exception e) {

							FileLogger.logException(e);
						} finally {
							CommonUtils.closeQuietly(out);
						}
					}
				}
			}.start();
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Sends the request as a broadcast to one specific agent package, with the value as "true" or
	 * "false" and the key array, which may be null as it is from exitSureLock.
	 */
	public static void setHardwareKeysDisabled(boolean disableRequest,
			int[] blockedKeys) {
		try {
			Intent sendToEA = new Intent(
					"com.zallaren.enterpriseagent.COMMUNICATOR").setPackage("com.zallaren.enterpriseagent.kyocera");
			String enterpriseAgentPass = "<ENTERPRISE_AGENT_PASSWORD>";
			sendToEA.putExtra("password", enterpriseAgentPass);
			sendToEA.putExtra("message", "DISABLE_HARDWARE_KEYS");
			sendToEA.putExtra("value", String.valueOf(disableRequest));
			sendToEA.putExtra("blockedKeyList", blockedKeys);

			SettingsStore.instance.context.sendBroadcast(sendToEA);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Accepts the saved grid only when all four row and column values are between 1 and 10. For
	 * the current orientation it then stores rows in LicenseChecker.errorCount and columns in
	 * lastErrorCode, with orientation 1 being portrait; getColumnCount later reads the columns. A
	 * null activity still returns true but stores nothing.
	 */
	public static boolean loadOrientationSettings(Activity activity) {
		int portrait_row = UserPrefs.getRowPortrait(SettingsStore.instance.context,
				prefsKey);
		int portrait_col = UserPrefs.getColumnPortrait(SettingsStore.instance.context,
				prefsKey);
		int landscape_row = UserPrefs.getRowLandscape(SettingsStore.instance.context,
				prefsKey);
		int landscape_col = UserPrefs.getColumnLandscape(SettingsStore.instance.context,
				prefsKey);

		if (portrait_row > 0 && portrait_row < 11 && portrait_col > 0
				&& portrait_col < 11 && landscape_row > 0
				&& landscape_row < 11 && landscape_col > 0 && landscape_col < 11) {
			if (activity != null) {
				try {
					if (activity.getResources().getConfiguration().orientation == 1) {
						LicenseChecker.errorCount = portrait_row;
						LicenseChecker.lastErrorCode = portrait_col;
					} else {
						LicenseChecker.errorCount = landscape_row;
						LicenseChecker.lastErrorCode = landscape_col;
					}
				} catch (Throwable e) {
					FileLogger.logException(e);

				}
			}
			return true;
		}
		return false;
	}

	public static boolean hasUsageAccess(Context context) {
		return hasUsageAccessPermission(context, false);
	}

	/**
	 * Performs system-dependent operations according to the current timeout settings.
	 */
	public synchronized static boolean checkSystemTimeout(
			Context context, String profileId, boolean isCallFromClass) {
		// Unless isCallFromClass is set, calls within 1000 ms of the previous run are skipped and
		// return false. For example, calls at t=0 and t=800 ms mean the second is skipped.
		// lastTimeoutCheck is updated in finally, so failed runs also start a new window. Mode 0
		// releases the wake lock, and mode 1 holds it while shouldPreventSuspend is true.
		// Afterwards the idle timeout is reset unless touch input is disabled, and preventSuspend
		// is re-run.
		FileLogger.logEntry();
		if (!isCallFromClass && lastTimeoutCheck != null
				&& System.currentTimeMillis() - lastTimeoutCheck <= 1000L) {
			FileLogger.logMessage("Skipped checkSystemTimeout...");
			return false;
		}
		try {
			switch (UserPrefs.getPreventSuspend(context, profileId)) {
			case 0:
				SureLockService.changeWakeLock(false);
				break;
			case 1:
				FileLogger.logMessage("Re - schedule this for the next day ");

				if (shouldPreventSuspend(context, profileId)) {
					FileLogger.logMessage("Prevent Suspend is true for current time,turning on device");
					SureLockService.changeWakeLock(true);
				} else {
					SureLockService.changeWakeLock(false);
					FileLogger.logMessage("Prevent Suspend is false for current time,turning off device");
					SureLockService.changeWakeLock(false);
				}

				break;
			case 2:
				FileLogger.logMessage("This should never happen:1");
				SureLockService.changeWakeLock(false);
				break;
			default:
				break;
			}
			if (!SettingsStore.instance.isTouchInputDisabled()) {
				SureLockService.resetIdleTimeout();
			}

			SureLockService.preventSuspend();
		} catch (Exception e) {
			FileLogger.logException(e);
		} finally {
			lastTimeoutCheck = System.currentTimeMillis();
		} 

		return true;
	}

	/**
	 * Detection runs once and is cached; pass reset to detect again, for example after a SIM
	 * change.
	 */
	public static final boolean isPhoneDevice(Context context, boolean reset) {
		if (cachedIsPhone == null || reset) {
			cachedIsPhone = detectPhoneDevice(context);
		}
		return cachedIsPhone;
	}

	/**
	 * Removes the page from the stored settings.
	 */
	public static boolean removePage(LaunchItem appEntry, String prefsKey) {
		// Reads the stored lists fresh rather than using the in-memory items. If the item is
		// present it is removed, its per-app settings are cleared under its storage key, and the
		// lists are saved. Otherwise nothing is written and the result is false.
		Set<LaunchItem> list = loadPagesFromSettings(SettingsStore.instance.context, prefsKey);
		if (list.remove(appEntry)) {
			UserPrefs.clearAppSettings(SettingsStore.instance.context, prefsKey,
					appEntry.getStorageKey());
			savePages(prefsKey, list);
			return true;
		}

		return false;
	}

	/**
	 * Decides for the given packageName string. A disabled entry flagged for incoming calls
	 * forbids it when packageName contains that entry's number with leading zeros stripped; for
	 * example "00123" becomes "123". Otherwise an enabled incoming-call entry contained in it
	 * allows it. With no match the profile's whitelist-new-contacts preference decides. Disabled
	 * entries are checked first, so they win over enabled ones.
	 */
	public static boolean isPackageAllowedByList(String packageName, Context context) {
		for (BlockedNumber entry : LicenseChecker.disabledEntries) {
			if (packageName.contains(StringUtils.stripStart(entry.number, "0"))
					&& entry.incomingCall) {
				return false;
			}
		}
		for (BlockedNumber entry : LicenseChecker.enabledEntries) {
			if (packageName.contains(entry.number) && entry.incomingCall) {
				return true;
			}
		}
		return UserPrefs.isWhitelistNewContacts(context, UserPrefs.userId);
	}

	/**
	 * Synchronized so that concurrent first calls compute and store the flag one at a time.
	 */
	public synchronized static boolean isCachedDeviceFlag(boolean reset) {
		if (cachedDeviceFlag == null || reset) {
			cachedDeviceFlag = CommonUtils.isSystemUiPresent();
		}
		return cachedDeviceFlag;
	}

	/**
	 * @return true if any of the running packages is in the reference set; false as soon as
	 *         a SureLock package is met.
	 */
	private static boolean matchesAnyPackage(String[] array, HashSet<String> referenceSet) {

		// The outer loop runs over referenceSet and the inner over the process's packages. An
		// element containing "surelock" ends the search with false as soon as it is met, even if a
		// later element would match. For example, ["x.surelock","home"] returns false.
		if (referenceSet != null && referenceSet.size() > 0 && array != null && array.length > 0) {
			for (String pkg : referenceSet) {
				for (String runningApp : array) {					
					if (runningApp.contains("surelock")) {
						return false;
					} else if (pkg.equals(runningApp)) {
						return true;
					}
				}
			}
		}
		return false;

	}

	/**
	 * Font counterpart of scaleSize. Mode 1 halves the size, mode 2 multiplies it by 0.75, mode 4
	 * applies the custom percent, and other modes leave it unchanged; for example, 16 in mode 2
	 * gives 12. No density correction is applied.
	 */
	public static float scaleByScreenPercent(float size) {
		int fontSizeMode = UserPrefs.getHomeFontSize(SettingsStore.instance.context,
				UserPrefs.userId);
		if (UserPrefs.isUseSDPCalculation(SettingsStore.instance.context,
				UserPrefs.userId)) {
			size = (int) SettingsStore.instance.context.getResources()
					.getDimension(R.dimen._16sdp);
		}
		switch (fontSizeMode) {
		case 1:
			size *= 0.5f;
			break;
		case 2:
			size *= 0.75f;
			break;
		case 4:
			size = size * SettingsStore.getCustomFontSize() / 100.0f;
			break;
		default:
			break;
		}
		return size;
	}

	/**
	 * Converts dips to pixels.
	 * 
	 * @param context
	 *            a Context (Activity, Service)
	 * @param dp
	 */
	public static float dpToPx(Context context, int dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	public static final Intent createActionIntent(String action) {
		return new Intent(action).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
	}

	/**
	 * Linear search of LicenseChecker.appItems by user id; returns null when no user matches.
	 */
	public static final AdminUser findUserById(int id) {
		for (AdminUser user : LicenseChecker.appItems) {
			if (user.getUserId() == id) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Like joinWithSeparator, except that a blank delimiter, such as " ", also returns "", as do a
	 * null or empty collection.
	 */
	public static String joinWithDelimiter(Collection<String> collection, String delimiter) {
		StringBuilder sb = new StringBuilder();
		if (!CommonUtils.isEmpty(collection) && !CommonUtils.isBlank(delimiter)) {
			for (String str : collection) {
				sb.append(delimiter).append(str);
			}
			if (sb.length() > delimiter.length()) {
				return sb.substring(delimiter.length());
			}
		}
		return "";
	}

	/**
	 * The profileId argument is not used; the padding always comes from the current
	 * UserPrefs.userId.
	 */
	public static int getGridSetting(Context context, String profileId) {
		return UserPrefs.getIconPadding(context, UserPrefs.userId);
	}

	/**
	 * Returns the stored items whose parent (index) equals parentId. In the new multi-user mode
	 * the root level (-1) keeps only folders, so root apps are left out; other modes keep every
	 * match. An empty store returns an empty set.
	 */
	public static Set<LaunchItem> getVisiblePages(Context context, String prefKey,
			int parentId) {
		Set<LaunchItem> pages = SureLockUtils.loadPagesFromSettings(context, prefKey);
		boolean newMultiUserMode = SettingsStore.instance.isNewMultiUserMode();

		if (pages.size() > 0) {
			TreeSet<LaunchItem> filteredPages = new TreeSet<LaunchItem>();
			for (LaunchItem i : pages) {
				if (i.index == parentId
						&& (newMultiUserMode && (parentId != -1 || i.itemType == ItemType.FOLDER)
								|| !newMultiUserMode)) {
					filteredPages.add(i);
				}
			}
			return filteredPages;
		}

		return new TreeSet<LaunchItem>();
	}

	/**
	 * Re-applies the sound mode for the current user; any failure is only logged.
	 */
	public static final void resetCachedSettings() {
		try {
			UserPrefs.setSoundModeForDevice(SettingsStore
					.instance.context, UserPrefs.userId);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Moves every non-shortcut item directly inside the folder to the root. Each item loses its
	 * old stored entry, and its parent and positions are set to -1, both in memory and in prefs.
	 * All of its settings are saved again, and the updated item is added back to the list.
	 * Shortcuts are detached in the database afterwards, and the home screen and allowed-app list
	 * are flagged to refresh. The folder entry itself stays.
	 */
	public static void detachPagesFromFolder(int index, String prefsKey) {
		if (index > -1) {
			Set<LaunchItem> pages = loadPagesFromSettings(
					SettingsStore.instance.context, prefsKey);

			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.index == index && entry.shortcutId == -1) {
					SureLockUtils.removePage(entry, prefsKey);
					// The item is removed while it still carries its old index and added back
					// after the reset, so the list saved below records it at the root.
					pages.remove(entry);
					entry.index = -1;
					entry.landscapePosition = -1;
					entry.portraitPosition = -1;
					UserPrefs.setLandscapeForApp(SettingsStore
							.instance.context, prefsKey, entry
							.getStorageKey(), -1);
					UserPrefs.setPortraitForApp(SettingsStore
							.instance.context, prefsKey, entry
							.getStorageKey(), -1);
					UserPrefs.setParentIdForApp(SettingsStore
							.instance.context, prefsKey, entry
							.getStorageKey(), -1);
					entry.saveAll(prefsKey, entry.label, entry.getTitle(),
							entry.getFolderName(), entry.getExtra(),
							entry.getTag(), entry.isShowCount(),
							entry.isHidden(), entry.isSpecial(),
							entry.isHideFromDock(), entry.activityNames, true,
							entry.column);
					pages.add(entry);
				}
			}
			// pages was loaded before the loop, and this single save replaces the intermediate
			// writes made by removePage.
			savePages(prefsKey, pages);

			if (ShortcutDetails.detachFromParent(index)) {
				ManageShortcuts.refreshPending = true;
			}

			HomeScreen.reloadApps = true;
			AllowedAppList.appsChanged = true;
		}
	}

	/**
	 * Finishes all tracked activities except those of the given activity's class.
	 */
	public static final void finishOtherActivities(Activity activity) {
		// The registry's activities are copied first, so finishing them cannot change the list
		// being walked. Afterwards the whole registry is cleared, including the entry of the
		// activity that was kept.
		final ArrayList<Activity> activities = new ArrayList<Activity>(
				CommonUtils.getActivityRegistry().values());
		for (final Activity other : activities) {
			try {
				if (!other.getClass().equals(activity.getClass())) {
					other.finish();
				}
			} catch (final Exception e) {
				FileLogger.logException(e);
			}
		}
		activities.clear();
		CommonUtils.getActivityRegistry().clear();
	}
	
	/**
	 * Uses indexToColorSetting, which has the same 0 to 10 palette, and stores the result through
	 * setTextColor.
	 */
	public static void setColorSetting(String profileId, int index) {
		UserPrefs.setTextColor(SettingsStore.instance.context, profileId,
				indexToColorSetting(index));
	}

	/**
	 * Rebuilds either the whitelist or the blacklist from the comma list of disabled packages; the
	 * other list is left untouched. Parts are added as they are, without trimming: "a, b" yields
	 * "a" and " b".
	 */
	public static void loadPackageLists(boolean isWhiteList) {
		try {

			if (isWhiteList) {
				LicenseChecker.whitelist.clear();
				if (!CommonUtils.isBlank(SettingsStore.getDisabledPackages())) {
					LicenseChecker.whitelist.clear();
					if (!CommonUtils.isBlank(SettingsStore.getDisabledPackages())) {
						String[] pkgs = SettingsStore.getDisabledPackages().split(",");
						for (int i = 0; i < pkgs.length; ++i) {
							LicenseChecker.whitelist.add(pkgs[i]);
						}
					}
				}
			} else {
				LicenseChecker.blacklist.clear();
				if (!CommonUtils.isBlank(SettingsStore.getDisabledPackages())) {
					String[] pkgs = SettingsStore.getDisabledPackages().split(",");
					for (int i = 0; i < pkgs.length; ++i) {
						LicenseChecker.blacklist.add(pkgs[i]);
					}
				}
			}

		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Disables the SureLock home screen component.
	 */
	public static void setHomeScreenEnabled(boolean show, Context finalContext) {
		// On the one model named here, the chooser is opened between a disable and a re-enable.
		// Every device then ends with the component disabled. Flag 0 is passed instead of
		// DONT_KILL_APP, so this change may stop the app's process.
		if (Build.MODEL.equals("samsung-printer-tablet")) {
			finalContext.getPackageManager().setComponentEnabledSetting(
					new ComponentName(finalContext, HomeScreen.class),
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);

			// Open launcher setting
			SureLockUtils.openHomeScreen(finalContext);

			// Re-enable so the launcher setting doesn't go missing
			finalContext.getPackageManager().setComponentEnabledSetting(
					new ComponentName(finalContext, HomeScreen.class),
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
		}
		finalContext.getPackageManager().setComponentEnabledSetting(
				new ComponentName(finalContext, HomeScreen.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				0);
	}

	/**
	 * Stores a diagnostics record. Only works if window diagnostics is enabled.
	 */
	public static void sendDiagnostics(boolean permit, String titleOrPackage, String pkgName,
			String className) {
		// Saves a DiagnosticLog row stamped with getCurrentTimestamp. Calls with a null title or
		// package, or with diagnostics off, store nothing.
		try {
			if (SettingsStore.isWindowDiagnostics() && titleOrPackage != null
					&& pkgName != null) {
				new DiagnosticLog(getCurrentTimestamp(),
						titleOrPackage, pkgName, permit).save();
			}
		} catch (Exception ex) {
			FileLogger.logException(ex);
		}
	}

	/**
	 * Asks the agent through invokeSetting. The answer is true only if the returned bundle holds
	 * "result" set to true; a null bundle or any throwable gives false.
	 */
	public static boolean isFocusMonitoringSupported(Context context) {
		boolean supported = false;
		try {
			Bundle result = SureLockApplication.getAgent(context)
					.invokeSetting("isFocusChangeMonitoringSupported", new Bundle(), new Bundle());
			if (result != null && result.getBoolean("result", false)) {
				supported = true;
			}
			return supported;
		} catch (Throwable e) {
			FileLogger.logException(e);
			return false;
		}
	}

	/**
	 * The usage-stats query decides, and the app-ops check does not affect the result. Without
	 * stats access, ignoreSupport true gives false. With ignoreSupport false, the agent's
	 * focus-change monitoring is accepted in place of stats access. For example, no stats access
	 * plus agent support gives true.
	 */
	public static boolean hasUsageAccessPermission(Context context, boolean ignoreSupport) {
		try {
			AppOpsManager appOps = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			appOps.checkOpNoThrow("android:get_usage_stats",
					android.os.Process.myUid(), context.getPackageName());
			if (!hasUsageStatsAccess(context)) {
				if (ignoreSupport) {
					return false;
				}
				if (!isFocusMonitoringSupported(context)) {
					return false;
				}
			}
			return true;
		} catch (Throwable e) {
			FileLogger.logException(e);
			return false;
		}
	}

	/**
	 * Reads one boolean option from the auto-import settings XML. The path is a root named
	 * "multiuserdroid" or "surelock" (chosen by multi-user mode), then options, then settings,
	 * then the enablesamsungknox element, whose text is parsed as a boolean. A missing config, an
	 * empty file, a parse error or a missing element all return true.
	 */
	public static boolean readKnoxSettingFromXml(DeviceSettings config) {
		if (config != null) {
			String xmlString = CommonUtils.readConfigFile(config.getAutoImportFilePath(ImportExportSettings.defaultFileName));
			if (!CommonUtils.isBlank(xmlString)) {
				try {

					// Parsing starts at the first '<', so any characters before the XML
					// declaration or root tag are skipped.
					Node root = CommonUtils.parseXml(xmlString.substring(xmlString.indexOf('<'))).getFirstChild();
					if (root == null) {
						FileLogger.logMessage("XML file is empty");
					} else {
						// If the first child is not an element (for example a comment), the next
						// sibling is tried, once only.
						if (root.getNodeName() != null && root.getNodeType() != Node.ELEMENT_NODE) {
							root = root.getNextSibling();

						}
						if (root.getNodeName() != null
								&& root.getNodeName().equalsIgnoreCase(
										(SettingsStore.isMultiUserMode() ? "multiuserdroid"
												: "surelock"))) {

							NodeList childRootList = root.getChildNodes();

							for (int i = 0; i < childRootList.getLength(); i++) {
								Node rootNode = childRootList.item(i);
								if (rootNode.getNodeType() == Node.ELEMENT_NODE
										&& rootNode.getNodeName().equalsIgnoreCase("options")) {

									NodeList optionList = rootNode.getChildNodes();

									for (int j = 0; j < optionList.getLength(); j++) {
										Node tempNode = optionList.item(j);
										if (tempNode.getNodeType() == Node.ELEMENT_NODE
												&& tempNode.getNodeName().equalsIgnoreCase("settings")) {

											NodeList settingPageList = tempNode
													.getChildNodes();

											for (int k = 0; k < settingPageList.getLength(); k++) {
												Node settingNode = settingPageList
														.item(k);
												if (settingNode.getNodeType() == Node.ELEMENT_NODE
														&& settingNode
																.getNodeName()
																.equalsIgnoreCase(
																		"enablesamsungknox")) {
													return Boolean
															.parseBoolean(CommonUtils
																	.getNodeText(settingNode));
												}
											}
										}
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					FileLogger.logException(e);
				}
			} 
		}

		return true;
	}

	/**
	 * Outgoing-call counterpart of isPackageAllowedByList, but numbers are matched without
	 * stripping leading zeros. A disabled outgoing-call entry contained in packageName gives
	 * false. Otherwise an enabled one gives true. With no match the profile's block-outgoing-calls
	 * preference decides.
	 */
	public static boolean isPackageBlocked(String packageName, Context context) {
		for (BlockedNumber entry : LicenseChecker.disabledEntries) {
			if (packageName.contains(entry.number) && entry.outgoingCall)
				return false;
		}
		for (BlockedNumber entry : LicenseChecker.enabledEntries) {
			if (packageName.contains(entry.number) && entry.outgoingCall)
				return true;
		}
		return UserPrefs.isBlockOutgoingCalls(context, UserPrefs.userId);
	}

	/**
	 * Two blank values count as equal, and one blank value against a non-blank one does not.
	 * Otherwise the comparison is exact and case-sensitive.
	 */
	public static boolean equalsOrBothEmpty(final String str1, final String str2) {
		if (CommonUtils.isBlank(str1) && CommonUtils.isBlank(str2)) {
			return true;
		} else {
			if (CommonUtils.isBlank(str1) || CommonUtils.isBlank(str2)) {
				return false;
			}
			return str1.equals(str2);
		}
	}

	/**
	 * Builds the package, class and parent lists written by savePages. Root items (index -1) leave
	 * an empty parent slot, so position i stays aligned. For example, items (a, A, -1) and (b, B,
	 * 3) give "a,b", "A,B" and ",3". A single root item gives an empty parent list.
	 */
	public static final String[] joinPageFields(Set<LaunchItem> apps) {
		StringBuilder vPackage = new StringBuilder();
		StringBuilder vClass = new StringBuilder();

		StringBuilder vParent = new StringBuilder();

		for (LaunchItem i : apps) {
			vPackage.append(",").append(i.packageName);
			vClass.append(",").append(i.activityName);
			vParent.append(",").append((i.index == -1) ? "" : (Object) Integer.valueOf(i.index));
		}
		String vPackageStr = (vPackage.length() > 1) ? vPackage.substring(1)
				: "";
		String vClassStr = (vClass.length() > 1) ? vClass.substring(1) : "";
		String vParentStr = (vParent.length() > 1) ? vParent.substring(1) : "";
		
		return new String[] { vPackageStr, vClassStr, vParentStr };
	}

	/**
	 * Returns the PowerManager's system-wide minimum screen brightness value that this device
	 * accepts. If there is no such setting or if it can't be determined, returns -2.
	 */
	public static int getMinimumScreenBrightness(Context context) {
		// Uses reflection on PowerManager and invokes it on the service's PowerManager instance.
		// Any failure, including a missing service or a missing method, leaves -2, which
		// setScreenBrightness reads as "minimum unknown".
		int minimumBrightness = -2;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			try {
				Class<?> powerManagerClass = Class.forName("android.os.PowerManager");
				Method mInt = powerManagerClass
						.getMethod("getMinimumScreenBrightnessSetting");
				mInt.setAccessible(true);
				minimumBrightness = (Integer) mInt.invoke(SureLockService
						.getPowerManager());
			} catch (Throwable t) {
				FileLogger.logException(t);
				minimumBrightness = -2;
			}
		}
		return minimumBrightness;
	}

	/**
	 * Returns the launch intent of the profile's only visible item that has an intent. Zero such
	 * items, or more than one, give null; validateSingleAppMode uses this to switch off single-app
	 * mode.
	 */
	@Deprecated
	public static Intent getSingleIntent(String key) {
		Iterator<LaunchItem> iterator = loadPagesFromSettings(SettingsStore.instance.context, key).iterator();
		Intent firstIntent = null;
		while (iterator.hasNext()) {
			LaunchItem app = iterator.next();
			if (app.intent != null && !app.isHidden()) {
				if (firstIntent == null) {
					firstIntent = app.intent;
				} else {
					return null;
				}
			}
		}
		return firstIntent;
	}

	/**
	 * Same single-visible-intent rule applied to a given set; an exception during iteration is
	 * logged, and the intent found so far is returned.
	 */
	public static Intent findSingleIntent(Set<LaunchItem> set) {
		Intent firstIntent = null;
		try {
			Iterator<LaunchItem> iterator = set.iterator();
			while (iterator.hasNext()) {
				LaunchItem app = iterator.next();
				if (app.intent != null && !app.isHidden()) {
					if (firstIntent == null) {
						firstIntent = app.intent;
					} else {
						return null;
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}

		return firstIntent;
	}

	/**
	 * Linear search of every number entry by row id; returns null when none matches.
	 */
	public static final BlockedNumber getEntryById(int id) {
		for (BlockedNumber e : LicenseChecker.allEntries) {
			if (e.getRowId() == id)
				return e;
		}
		return null;
	}

	/**
	 * Loads pages from the stored settings of the given profile. Per-app settings stored
	 * under the old key are moved to the current key.
	 */
	public static Set<LaunchItem> loadPagesFromSettings(
			Context context, String profileId) {
		// Builds LaunchItems from the three stored lists. On the first call it also moves per-app
		// settings saved under an old key to the current key. When the licence key verifies and
		// multi-user mode is off, loading stops once the counted entries exceed getColumnCount.
		FileLogger.logEntry();

		LinkedHashSet<LaunchItem> appEntrySet = new LinkedHashSet<LaunchItem>();

		// Each comma is padded to " , " before splitting, because String.split drops trailing
		// empty strings. A parent list "3," for two items becomes "3 , " and still splits into two
		// slots, where plain "3," would give one and misalign the lists. The padding is trimmed
		// off below.
		String[] packages = UserPrefs.getAllowedPackageIds(context, profileId).replaceAll(
				",", " , ").split(",");
		String[] classes = UserPrefs.getAllowedClassNames(context, profileId)
				.replaceAll(",", " , ").split(",");
		String[] parentIds = UserPrefs.getAllowedParentIds(context, profileId)
				.replaceAll(",", " , ").split(",");

		// The exportable-settings keys are read only on the first load, since migration happens
		// only then; afterwards the set stays null and is never read.
		Set<String> settingsKeySet = shortcutsLoaded ? null : UserPrefs.getExportableSettings(context,
				profileId).keySet();

		final boolean verifyStoredKey = LicenseChecker.verifyStoredKey();
		int count = 0;
		for (int i = 0; i < packages.length; ++i) {

			try {
				String packageName_i = CommonUtils.isBlank(packages[i]) ? "" : packages[i]
						.trim();
				Intent intent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName_i);
				String className_i = "";

				// A stored class is used only when the class and package lists have the same
				// length. Otherwise the package's launcher activity is used, or "" if the package
				// has none.
				if (classes.length == packages.length && !CommonUtils.isBlank(classes[i])) {
					className_i = classes[i].trim();
				} else if (intent != null) {
					className_i = intent.getComponent().getClassName();
				}
				int parentID_i = -1;
				// A missing or unparsable parent id puts the item at the root (-1).
				if (i < parentIds.length && !CommonUtils.isBlank(parentIds[i])) {
					try {
						parentID_i = Integer.parseInt(parentIds[i].trim());
					} catch (Exception e) {
						FileLogger.logException(e);
						parentID_i = -1;
					}
				}
				// Folders, default applications, the settings app (when it was added) and the
				// bluetooth package do not count. For example, with a limit of 2 and three
				// ordinary apps a, b and c, c reaches count 3 and the loop stops before adding it.
				count++;
				boolean isFolder = false;

				if (packageName_i.startsWith(FolderEntry.FOLDER_PREFIX)) {
					count--;
					isFolder = true;
				} else if (SureLockUtils.isAllowedPackage(packageName_i)
						|| (SettingsStore.instance.isSettingsAppAdded() && packageName_i
								.equals("com.android.settings"))
						|| packageName_i.equals("com.android.bluetooth")) {
					// these packages are not counted
					count--;
				}
				if(verifyStoredKey && count > SureLockUtils.getColumnCount() &&
						!SettingsStore.isMultiUserMode())
					break;

				// Blank packages are skipped only after counting, so they still count toward the
				// limit.
				if (CommonUtils.isBlank(packageName_i))
					continue;
				// Migration runs only when none of the setting keys exists under the current
				// composite key and at least one exists under the old key (class name, or package
				// when the class is blank). All values are read first, the old key is cleared,
				// then everything is written under the new key.
				if (!isFolder && !shortcutsLoaded) {
					String currentKey = LaunchItem.buildKeyWithIndex(packageName_i, className_i, parentID_i);						
					String keyToCheck = CommonUtils.isBlank(className_i) ? packageName_i
							: className_i;
					// move settings stored under the old key to the current key
					if (!settingsKeySet.contains("Title:" + currentKey)
							&& !settingsKeySet.contains("Path:" + currentKey)
							&& !settingsKeySet.contains("Password:" + currentKey)
							&& !settingsKeySet.contains("Startup:" + currentKey)
							&& !settingsKeySet.contains("HideIcon:" + currentKey)
							&& !settingsKeySet.contains("Windows:" + currentKey)
							&& !settingsKeySet.contains("Portrait:" + currentKey)
							&& !settingsKeySet.contains("Landscape:" + currentKey)
							&& !settingsKeySet.contains("Landscape:" + currentKey)
							&& (settingsKeySet.contains("Title:" + keyToCheck)
									|| settingsKeySet.contains("Path:" + keyToCheck)
									|| settingsKeySet.contains("Password:" + keyToCheck)
									|| settingsKeySet.contains("Startup:" + keyToCheck)
									|| settingsKeySet.contains("HideIcon:" + keyToCheck)
									|| settingsKeySet.contains("Windows:" + keyToCheck)
									|| settingsKeySet.contains("Portrait:" + keyToCheck)
									|| settingsKeySet.contains("Landscape:" + keyToCheck)
									|| settingsKeySet.contains("Landscape:" + keyToCheck))) {

						String title = UserPrefs.getTitleForApp(context, profileId,
								keyToCheck);
						String path = UserPrefs.getPathForApp(context, profileId, keyToCheck);
						String password = UserPrefs.getPasswordForApp(context, profileId,
								keyToCheck);
						boolean startup = UserPrefs.isStartupForApp(context, profileId,
								keyToCheck);
						boolean hideIcon = UserPrefs.isHideIconForApp(context, profileId,
								keyToCheck);
						boolean freshLaunch = UserPrefs.isFreshLaunchForApp(context,
								profileId, keyToCheck);
						boolean clearAppData = UserPrefs.isClearAppDataForApp(context, profileId,
								keyToCheck);
						int landscapeForApp = UserPrefs.getLandscapeForApp(context,
								profileId, keyToCheck);
						int portraitForApp = UserPrefs.getPortraitForApp(context, profileId,
								keyToCheck);
						int parentIdForApp = UserPrefs.getParentIdForApp(context, profileId, keyToCheck);

						String windows = UserPrefs.getWindowsForApp(context, profileId,
								keyToCheck);
						UserPrefs.clearAppSettings(context, profileId, keyToCheck);

						UserPrefs.setTitleForApp(context, profileId, currentKey, title);
						UserPrefs.setPathForApp(context, profileId, currentKey, path);
						UserPrefs.setPasswordForApp(context, profileId, currentKey, password);
						UserPrefs.setStartupForApp(context, profileId, currentKey, startup);
						UserPrefs.setHideIconForApp(context, profileId, currentKey, hideIcon);
						UserPrefs.setFreshLaunchForApp(context, profileId, currentKey,
								freshLaunch);
						UserPrefs.setClearAppDataForApp(context, profileId, currentKey, clearAppData);
						UserPrefs.setLandscapeForApp(context, profileId, currentKey,
								landscapeForApp);
						UserPrefs.setPortraitForApp(context, profileId, currentKey,
								portraitForApp);
						UserPrefs.setParentIdForApp(context, profileId, currentKey,
								parentIdForApp);
						UserPrefs.setWindowsForApp(context, profileId, currentKey, windows);
					}
				}
				// The LinkedHashSet keeps the stored order and keeps equal items once.
				appEntrySet.add(new LaunchItem(packageName_i, className_i, parentID_i, profileId));
			} catch (Exception e) {
				FileLogger.logException(e);
			}

		}
		// Set after the whole loop, so a load that stopped early at the limit also disables later
		// migration.
		shortcutsLoaded = true;

		FileLogger.logExit();
		return appEntrySet;

	}

	/**
	 * Loudspeaker setting 0 leaves audio alone. Setting 1 enters in-call mode with the
	 * speakerphone on, and setting 2 enters in-call mode with it off. Other values are logged as
	 * corrupted prefs. A null audio manager throws inside the try and is logged.
	 */
	public static final void applySpeakerMode() {
		try {

			int loudSpeaker = UserPrefs.getLoudSpeakerStatus(SettingsStore
					.instance.context, UserPrefs.userId);
			final AudioManager mAudioManager = SureLockService.getAudioManager();

			switch (loudSpeaker) {
			case 0:
				break;
			case 1: {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				mAudioManager.setSpeakerphoneOn(true);
				break;
			}
			case 2: {
				mAudioManager.setMode(AudioManager.MODE_IN_CALL);
				mAudioManager.setSpeakerphoneOn(false);
				break;
			}
			default:
				FileLogger.logWarning("SharedPreferences is corrupted");
			}

		} catch (Exception e) {
			FileLogger.logException(e);
		}

	}

	/**
	 * Stores the timeout, then runs the throttled timeout check; if a check ran within the last
	 * second, this one is skipped.
	 */
	public static void setIdleTimeout(final Context context, final String profileId, int idleTimeout) {
		UserPrefs.setIdleTimeout(context, profileId, idleTimeout);

		SureLockUtils.checkSystemTimeoutForProfile(context, profileId);
	}

	/**
	 * The agent is asked only when it reports focus monitoring support; otherwise the call does
	 * nothing.
	 */
	public static void setFocusMonitorList(Context context, boolean isWatch) {
		try {
			if (isFocusMonitoringSupported(context)) {
				Bundle data = new Bundle();
				data.putBoolean("monitorList", isWatch);
				SureLockApplication.getAgent(context).invokeSetting(
						"changeFocusMonitorList", data, new Bundle());
			}
		} catch (Throwable e) {
			FileLogger.logException(e);
		}

	}

	/**
	 * Does nothing when no OTP mail address is configured. Otherwise it sends an HTML mail whose
	 * subject carries pwd and whose body carries the OTP and the SMS command format. Send failures
	 * are logged with the address.
	 */
	public static void sendPasswordResetMail(String pwd, String otp) {
		String addr = SettingsStore.getSMSOTPEmailToAddresses();
		if (CommonUtils.isBlank(addr)) {
			return;
		}
		String subj = "SureLock Reset Password SMS OTP " + pwd;
		String body = "You have initiated a SureLock password reset request.<br />DONT SHARE OTP WITH ANYONE.<br />The OTP is <b>"
				+ otp
				+ "</b> and is valid for one time use on same device.<br /><p>"
				+ "For eg. please send"
				+ " <b> surelock$pwd$"
				+ otp
				+ "$dpwd$0000 </b> to change device password to 0000.</p>"
				+ "<b>Note:</b> You can replace 0000 with any alphanumeric to set as device pin/password.";
		try {
			if (!NotificationMailer.sendMail(addr, null, null, subj, body, true)) {
				FileLogger.logMessage("Mail to " + addr + " was not delivered by the server.");
			}
		} catch (Exception e) {
			FileLogger.logMessage("Erorr sending Mail to " + addr);
			FileLogger.logException(e);
		}
	}

	/**
	 * Sends the incoming-MMS block flag to the agent as the "newValue" boolean of the
	 * blockIncomingMMS setting; failures are logged.
	 */
	public static void setIncomingMmsBlocked(boolean value) {
		Bundle newValue = new Bundle();
		newValue.putBoolean("newValue", value);
		try {
			SureLockApplication
					.getAgent(SettingsStore.instance.context)
					.invokeSetting("blockIncomingMMS", newValue, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Only NameNotFoundException counts as "not installed"; other exceptions from the package
	 * manager propagate to the caller.
	 */
	public static boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Palette of eleven colours for indexes 0 to 10; any other index gives black, the same as 0.
	 */
	public static int indexToColor(int index) {

		switch (index) {
		case 0:
			return Color.BLACK;
		case 1:
			return Color.BLUE;
		case 2:
			return Color.CYAN;
		case 3:
			return Color.DKGRAY;
		case 4:
			return Color.GRAY;
		case 5:
			return Color.LTGRAY;
		case 6:
			return Color.GREEN;
		case 7:
			return Color.MAGENTA;
		case 8:
			return Color.RED;
		case 9:
			return Color.WHITE;
		case 10:
			return Color.YELLOW;
		default:
			return Color.BLACK;
		}
	}

	/**
	 * Inverse of indexToColor for the stored text colour. A colour outside the palette, for
	 * example a custom value, gives 11, one past the last palette index.
	 */
	public static int colorToIndex(String profileId) {
		switch (UserPrefs.getTextColor(SettingsStore.instance.context, profileId)) {
		case Color.BLACK:
			return 0;
		case Color.BLUE:
			return 1;
		case Color.CYAN:
			return 2;
		case Color.DKGRAY:
			return 3;
		case Color.GRAY:
			return 4;
		case Color.LTGRAY:
			return 5;
		case Color.GREEN:
			return 6;
		case Color.MAGENTA:
			return 7;
		case Color.RED:
			return 8;
		case Color.WHITE:
			return 9;
		case Color.YELLOW:
			return 10;
		default:
			return 11;
		}
	}

	/**
	 * Counts how many default applications from the branding info appear in allPages, each matched
	 * as package plus launcher class with an empty third argument. Without such a list the result
	 * is 1 if an "android" item is present and 0 otherwise.
	 */
	public static int countMatchingPages(Set<LaunchItem> allPages) {

		int entryCount = 0;
		if (SureLockUtils.hasLicenseInfo()
				&& ConfigLoader.getSettings().info.defaultApplications != null
				&& ConfigLoader.getSettings().info.defaultApplications.length > 0) {

			for (int i = 0; i < ConfigLoader.getSettings().info.defaultApplications.length; i++) {
				Intent intent = null;
				try {
					intent = SettingsStore.instance.context.getPackageManager()
							.getLaunchIntentForPackage(
									ConfigLoader.getSettings().info.defaultApplications[i]);
				} catch (Exception e) {
					FileLogger.logException(e);
				}
				// A package without a launch intent is matched with an empty class name.
				String className = intent == null ? "" : intent.getComponent().getClassName();
				LaunchItem app = new LaunchItem(ConfigLoader.getSettings().info.defaultApplications[i],
						className, "");

				if (allPages.contains(app)) {
					entryCount++;
				}
			}
		} else {
			// find android
			if (allPages.contains(new LaunchItem("android", "", ""))) {
				entryCount = 1;
			}
		}
		return entryCount;
	}

	/**
	 * Builds one diagnostics line: the date, the verdict, and the package, title and class, each
	 * left-aligned in a 32-character column and separated by "  ||  ". Longer values are not cut,
	 * so their columns widen.
	 */
	private static String formatLogLine(boolean isAllowed, String pkg, String activityTitle,
			String className) {
		StringBuffer buf = new StringBuffer();
		buf.append(new Date().toString()).append("  ||  ")
				.append((isAllowed) ? "ALLOWED" : "BLOCKED").append("  ||  ")
				.append(String.format("%1$-32s", pkg)).append("  ||  ")
				.append(String.format("%1$-32s", activityTitle)).append("  ||  ")
				.append(String.format("%1$-32s", className));
		return buf.toString();
	}

	/**
	 * Runs only on devices with Bluetooth. States 0, 1 and 2 are passed to the agent as they are;
	 * the service switch is off only for 0. Other values are logged as corrupted prefs.
	 */
	public static final void applyBluetoothState() {

		if (BluetoothStateReceiver.isBluetoothSupported()) {
			try {
				int bluetoothState = UserPrefs.getBluetoothState(
						SettingsStore.instance.context, UserPrefs.userId);

				switch (bluetoothState) {
				case 0:
					SureLockService.setBluetoothEnabled(false);
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setBluetoothState(0);
					break;
				case 1:
					SureLockService.setBluetoothEnabled(true);
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setBluetoothState(1);
					break;
				case 2:
					SureLockService.setBluetoothEnabled(true);
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setBluetoothState(2);
					break;
				default:
					FileLogger.logWarning("SharedPreferences is corrupted");
				}

			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	/**
	 * When airplane mode is managed and the agent's airplane token is true, the agent gets 1 for
	 * any non-zero preference and 0 otherwise, together with the list of affected radios.
	 * Otherwise the current system state is only logged.
	 */
	public static final void applyAirplaneModeState(Context context) {
		if (context != null) {
			try {
				if (SettingsStore.instance.isAirplaneModeManaged()
						&& AgentHelper.isTrueString(SureLockApplication
								.getAgent(context).getAirplaneToken())) {
					if (UserPrefs.getAirplaneMode(context,
							UserPrefs.userId) != 0) {
						SureLockApplication.getAgent(context)
								.setAirplaneMode(1,
										AirplaneModeHelper
												.getAirplaneModeRadios(context));
					} else {
						SureLockApplication.getAgent(context)
								.setAirplaneMode(0,
										AirplaneModeHelper
												.getAirplaneModeRadios(context));
					}
				} else {
					boolean airplaneModeOn = Settings.System.getInt(context.getContentResolver(),
							Settings.System.AIRPLANE_MODE_ON, 0) == 1;
					FileLogger.logMessage("Is Flight Mode Currently Enabled: " + airplaneModeOn);
				}
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	/**
	 * Re-saves every item's settings under profileId. The current user's in-memory items are used;
	 * other profiles are read from their stored lists.
	 */
	public static void refreshPageSelection(Context appContext, String profileId) {
		final Set<LaunchItem> apps = (SureLockUtils.equalsOrBothEmpty(profileId,
				UserPrefs.userId)) ? LicenseChecker.activeItems : loadPagesFromSettings(
				appContext, profileId);
		for (final LaunchItem app : apps) {
			app.saveAll(profileId, app.label, app.getTitle(), app.getFolderName(), app.getExtra(), app.getTag(), app.isShowCount(), app.isHidden(), app.isSpecial(), app.isHideFromDock(), app.activityNames, true, app.column);
		}
	}

	/**
	 * Stores at least 10000 ms: a request of 5000 is saved as 10000.
	 */
	public static void setScreenOffTimeout(Context context, String profileId, int screenOffTimeOut) {
		UserPrefs.setSystemIdleTimeout(context, profileId,
				(screenOffTimeOut < 10000) ? 10000 : screenOffTimeOut);
		isPreventSuspendScheduledForProfile(context, profileId);
	}

	public final static void setAutoRotate(Context context, boolean rotate) {
		if (context == null) {
			return;
		}
		try {
			// ACCELEROMETER_ROTATION takes 1 for auto-rotate on and 0 for off.
			int value = (rotate ? 1 : 0);
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.ACCELEROMETER_ROTATION, value);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	public static void setIncomingSmsBlocked(boolean value) {
		Bundle newValue = new Bundle();
		newValue.putBoolean("newValue", value);
		try {
			SureLockApplication
					.getAgent(SettingsStore.instance.context)
					.invokeSetting("blockIncomingSMS", newValue, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Same eleven-colour palette as indexToColor; any other index gives black.
	 */
	public static int indexToColorSetting(int index) {
		switch (index) {
		case 0:
			return Color.BLACK;
		case 1:
			return Color.BLUE;
		case 2:
			return Color.CYAN;
		case 3:
			return Color.DKGRAY;
		case 4:
			return Color.GRAY;
		case 5:
			return Color.LTGRAY;
		case 6:
			return Color.GREEN;
		case 7:
			return Color.MAGENTA;
		case 8:
			return Color.RED;
		case 9:
			return Color.WHITE;
		case 10:
			return Color.YELLOW;
		default:
			return Color.BLACK;
		}

	}

	/**
	 * Inverse mapping applied to the title text colour; an unknown colour gives 11.
	 */
	public static int colorSettingToIndex(String profileId) {
		switch (UserPrefs.getTitleTextColor(SettingsStore.instance.context, profileId)) {
		case Color.BLACK:
			return 0;
		case Color.BLUE:
			return 1;
		case Color.CYAN:
			return 2;
		case Color.DKGRAY:
			return 3;
		case Color.GRAY:
			return 4;
		case Color.LTGRAY:
			return 5;
		case Color.GREEN:
			return 6;
		case Color.MAGENTA:
			return 7;
		case Color.RED:
			return 8;
		case Color.WHITE:
			return 9;
		case Color.YELLOW:
			return 10;
		default:
			return 11;
		}

	}

	/**
	 * Formats the stored idle timeout using the localised unit words. For example, 45000 ms gives
	 * "45 seconds", 120000 ms gives "2 minutes", and 90000 ms gives "1 minutes and 30 seconds".
	 * Leftover milliseconds below a second are dropped.
	 */
	public static String formatTimeout(Context context, String profileId) {

		int timeout = UserPrefs.getIdleTimeout(context, profileId);
		if (timeout < 60000) {
			return (timeout / 1000) + " " + context.getString(R.string.seconds);
		} else {
			int minutes = timeout / 60000;
			String formatted = minutes + " " + context.getString(R.string.minutes);
			if (timeout % 60000 != 0) {
				int seconds = (timeout / 1000) % 60;
				formatted += " and " + seconds + " " + context.getString(R.string.seconds);
			}
			return formatted;
		}
	}

	/**
	 * Sends the Wi-Fi preference (0, 1 or 2) to the agent when Wi-Fi hardware is present. The
	 * mobile data policy and tethering are applied afterwards in every case, even without Wi-Fi.
	 */
	public static final void applyWifiState() {
		if (WifiStateReceiver.isWifiAvailable()) {
			try {
				int wifiState = UserPrefs.getWifiState(SettingsStore.instance.context,
						UserPrefs.userId);

				switch (wifiState) {
				case 0:
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setWifiState(0);
					break;
				case 1: {
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setWifiState(1);
					break;
				}
				case 2: {
					SureLockApplication.getAgent(SettingsStore.instance.context)
							.setWifiState(2);
					break;
				}
				default:
					FileLogger.logWarning("SharedPreferences is corrupted");
				}

			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
		MobileConnectivityReceiver.applyMobileDataPolicy();
		applyWifiTethering();
	}

	/**
	 * Sets four one-shot RTC alarms for the reboot receiver. Request codes 1 to 4 keep the
	 * PendingIntents distinct, so no alarm replaces another. The delay is multiplied cumulatively,
	 * giving 1000, 2000, 6000 and 24000 ms from now. RTC alarms do not wake a sleeping device.
	 */
	public static void scheduleRebootAlarms(Context context) {
		FileLogger.logEntry();
		try {
			Intent alarmIntent = new Intent(context.getApplicationContext(),
					ScheduleRebootReceiver.class);
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			int delay = 1000;
			for (int i = 1; i <= 4; i++) {
				PendingIntent sender = PendingIntent.getBroadcast(
						context.getApplicationContext(), i, alarmIntent, 0);
				delay = delay * i;
				alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, sender);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		FileLogger.logExit();
	}

	/**
	 * Enable or disable the native keyboard through the status bar service.
	 */
	public static void setHardKeyboardEnabled(Context context, boolean enabled) {
		// Uses reflection to reach the hidden status bar service and call its
		// setHardKeyboardEnabled method. Any missing class, field or method is logged, and nothing
		// changes.
		try {
			Object statusbarService = context.getSystemService("statusbar");
			
			Field iStatusbarServiceField = statusbarService.getClass().getDeclaredField("mService");
			iStatusbarServiceField.setAccessible(true);

			Method getServiceM = Class.forName("android.app.StatusBarManager").getDeclaredMethod("getService");
			getServiceM.setAccessible(true);
			Object statusbarIface = getServiceM.invoke(statusbarService);
			Method setHardKeyboardEnabledM = Class.forName(
					"com.android.internal.statusbar.IStatusBarService").getDeclaredMethod(
					"setHardKeyboardEnabled", boolean.class);
			setHardKeyboardEnabledM.setAccessible(true);
			// the applied value is the reverse of the requested one
			setHardKeyboardEnabledM.invoke(statusbarIface, !enabled);

		} catch (Throwable e) {
			FileLogger.logException(e);
		}

	}

	public static void setOutgoingMmsBlocked(boolean value) {
		Bundle newValue = new Bundle();
		newValue.putBoolean("newValue", value);
		try {
			SureLockApplication
					.getAgent(SettingsStore.instance.context)
					.invokeSetting("blockOutgoingMMS", newValue, null);
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Strips ".surelockhome" from each name before testing it as a file path. An empty set gives
	 * false.
	 */
	public static boolean anyFileExists(Set<String> fileSet) {
		for (String i : fileSet) {
			if (new File(i.replace(".surelockhome", "")).exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps a stored brightness to a UI mode. -2 gives mode 0, -1 gives 1, 0 gives 2, 255 gives 3,
	 * and 1 to 254 gives 4; for example, 128 gives 4. Values outside these ranges, such as 300 or
	 * -5, also give mode 0.
	 */
	public static int brightnessToMode(int brightness) {
		if (brightness == -2) { // keypress
			return 0;
		}
		if (brightness == -1) { // auto
			return 1;
		} else if (brightness == 0) { // off
			return 2;
		} else if (brightness == 255) { // full
			return 3;
		} else if (brightness > 0 && brightness < 255) { // slider
			return 4;
		} else {
			return 0;
		}
	}

	/**
	 * Thumbnail size is 1.25 times the icon size, plus twice the grid padding converted from dp,
	 * rounded half up. For example, icon 48 and padding 4 dp at a density of 2 give 60 + 16 + 0.5,
	 * which is 76.
	 */
	public static int getThumbnailSize(Context context) {
		return (int) (getIconSize() * 1.25f + 0.5f + dpToPx(context, getGridSetting(context,
				UserPrefs.userId) * 2));
	}

	/**
	 * Sends the Wi-Fi tethering preference to the agent as the "newValue" int of the
	 * setWifiTethering setting; nothing is sent when Wi-Fi is unavailable.
	 */
	public static final void applyWifiTethering() {
		if (WifiStateReceiver.isWifiAvailable()) {
			try {
				Bundle states = new Bundle();
				states.putInt("newValue",
						UserPrefs.getWifiTetheringState(SettingsStore.instance.context,
								UserPrefs.userId));
				SureLockApplication.getAgent(
						SettingsStore.instance.context).invokeSetting(
						"setWifiTethering", states, new Bundle());

			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}

	}
	
	/**
	 * With isReset false, every device policy is pushed from the stored settings. With isReset
	 * true, the policies, message blocks and focus monitoring are switched off and hidden
	 * launchers are unhidden. A failure in any step stops the rest and is logged.
	 */
	public static void applyKnoxFeatures(boolean isReset) {

		try {
			if (!isReset) {
				// Passes the stored disabled packages to setAppsDisabled with true.
				setAppsDisabled(SettingsStore.getDisabledPackages(), true);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyUsbPolicy(SettingsStore.isUsbPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyScreensaverPolicy(SettingsStore.instance.isScreensaverDisabledHomeScreens());
				// Hides or unhides other launchers according to the screensaver setting and the
				// agent's tokens; see applyAppRestrictions.
				applyAppRestrictions();
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyAppsPolicy(SettingsStore.isAppsPolicyEnabled());

				Bundle newValue = new Bundle();
				newValue.putBoolean("newValue", SettingsStore.isAppInstallPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("applicationInstallation", newValue, new Bundle());

				Bundle newValue1 = new Bundle();
				newValue1.putBoolean("newValue", SettingsStore.isSdCardPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("disableSDcard", newValue1, new Bundle());

				Bundle newValue2 = new Bundle();
				newValue2.putBoolean("newValue", SettingsStore.isAppUninstallPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("applicationUnInstallation", newValue2, new Bundle());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyNetworkPolicy(SettingsStore.isNetworkPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applySecurityPolicy(SettingsStore.isSecurityPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyKeyguardPolicy(
								SettingsStore.instance.isAboveLockScreen()
										|| UserPrefs.isSuppressSystemWindows(
												SettingsStore.instance.context,
												UserPrefs.userId));
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyAboveLockPolicy(SettingsStore.instance.isAboveLockScreen());
				// The bundle key is spelled as the agent expects it. The list comes from
				// getDisabledHardwareKeys, which builds an ArrayList, so the cast holds.
				Bundle dataBundle = new Bundle();
				dataBundle.putIntegerArrayList("disbleHardwareKeys",
						(ArrayList<Integer>) getDisabledHardwareKeys());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyHardwareKeys(dataBundle);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setGpsState(
								UserPrefs.getGpsState(
										SettingsStore.instance.context,
										UserPrefs.userId));
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyCameraPolicy(SettingsStore.isCameraPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setSecurityState(SettingsStore.getSecurityPolicyState());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyVolumePolicy(SettingsStore.isVolumePolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyRotationPolicy(SettingsStore.isRotationPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyClipboardPolicy(SettingsStore.isClipboardPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyNfcPolicy(SettingsStore.isNfcPolicyEnabled());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyStoragePolicy(SettingsStore.isStoragePolicyEnabled());
				applyWifiState();
				MobileConnectivityReceiver.applyMobileDataPolicy();
				applyBluetoothState();
				applyAirplaneModeState(SettingsStore.instance.context);
				noOpStub();
				Bundle numbersBundle = new Bundle();
				numbersBundle.putStringArrayList("blockNumbersBundle",
						(ArrayList<String>) SureLockUtils.getBlockedNumbers());
				setOutgoingSmsBlocked(
						UserPrefs.isBlockOutgoingSMS(
								SettingsStore.instance.context,
								UserPrefs.userId), numbersBundle);
				setIncomingSmsBlocked(UserPrefs.isBlockIncomingSMS(
						SettingsStore.instance.context,
						UserPrefs.userId));
				setIncomingMmsBlocked(UserPrefs.isBlockIncomingMMS(
						SettingsStore.instance.context,
						UserPrefs.userId));
				setOutgoingMmsBlocked(UserPrefs.isBlockOutgoingMMS(
						SettingsStore.instance.context,
						UserPrefs.userId));
				setFocusMonitorList(SettingsStore.instance.context, UserPrefs
						.isWatchDog(SettingsStore.instance.context,
								UserPrefs.userId));
			} else {
				setOutgoingSmsBlocked(false, null);
				setIncomingSmsBlocked(false);
				setOutgoingMmsBlocked(false);
				setIncomingMmsBlocked(false);
				setAppsDisabled(SettingsStore.getDisabledPackages(), false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyUsbPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyScreensaverPolicy(false);
				// Unhides the launchers that syncAppPackages hid, so the device is left with a
				// usable home screen.
				syncAppList();
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyAppsPolicy(false);

				Bundle newValue = new Bundle();
				newValue.putBoolean("newValue", false);
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("applicationInstallation", newValue, new Bundle());

				Bundle newValue1 = new Bundle();
				newValue1.putBoolean("newValue", false);
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("applicationUnInstallation", newValue1, new Bundle());
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyNetworkPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applySecurityPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyKeyguardPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyAboveLockPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.resetPolicies();
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setGpsState(0);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setWifiState(0);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setNetworkState(0);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setBluetoothState(0);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setAirplaneMode(0,
								AirplaneModeHelper
										.getAirplaneModeRadios(SettingsStore.instance.context));
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyCameraPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.setSecurityState(0);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyVolumePolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyRotationPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyClipboardPolicy(false);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyNfcPolicy(true);
				SureLockApplication.getAgent(SettingsStore.instance.context)
						.applyStoragePolicy(false);

				Bundle newValue2 = new Bundle();
				newValue2.putBoolean("newValue", false);
				SureLockApplication.getAgent(SettingsStore.instance.context).invokeSetting("disableSDcard", newValue2, new Bundle());

				setFocusMonitorList(SettingsStore.instance.context,
						false);

			}
		} catch (Throwable e) {
			FileLogger.logMessage("Error while checking for knox features");
			FileLogger.logException(e);
		}
	}

	/**
	 * Decides whether the device should stay awake now, in three modes. A schedule for today
	 * compares times written as HHMM, so 9:30 is 930. AC-power mode returns whether the device is
	 * plugged in. Plain mode returns true when prevent-suspend is 1 and no schedule is set, so a
	 * schedule set only for other days gives false today.
	 */
	public static boolean shouldPreventSuspend(Context context, String profileId) {
		FileLogger.logMessage(
				"Prevent Suspend :inside preventSuspendForCurrentTime ");
		if (isSchedulePreventSuspendEnabled(context, profileId)) {
			int startTime = UserPrefs.getPreventSuspendStart(context, profileId);
			int endTime = UserPrefs.getPreventSuspendEnd(context, profileId);
			Calendar currDate = Calendar.getInstance();
			int currentTime = 100 * currDate.get(Calendar.HOUR_OF_DAY)
					+ currDate.get(Calendar.MINUTE);
			// Windows may cross midnight. With start 2200 and end 600, the time 2300 falls through
			// to true, 300 also gives true, and 1200 gives false. With start 900 and end 1700, a
			// time of 800 gives false because start is not after end.
			if (startTime <= currentTime && endTime > currentTime) {
				FileLogger.logMessage(
						"Prevent Suspend :inside preventSuspendForCurrentTime :yes, Prevent Suspend is scheduled.");
			} else if (startTime <= endTime
					|| (startTime > currentTime && endTime <= currentTime)) {
				return false;
			}
			FileLogger.logMessage("Prevent Suspend :startTime" + startTime + ",endTime:"
					+ endTime + "currntTime" + currentTime);
			return true;

		} else if (isPreventSuspendScheduled(context, profileId)) {
			if (isPluggedIn(context)) {
				try {
					int screenOffTimeout = Settings.System.getInt(
							context.getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT);
					// While plugged in under AC-power mode, a system screen timeout above 60000 ms
					// is lowered to 60000.
					if (screenOffTimeout > 60000) {
						FileLogger.logMessage("Current Timeout in MS : " + screenOffTimeout);
						Settings.System.putInt(context.getContentResolver(),
								Settings.System.SCREEN_OFF_TIMEOUT, 60000);
						FileLogger.logMessage("Reset Timeout to 60sec");
					}

				} catch (Exception e) {
					FileLogger.logException(e);
				}
				return true;
			} else {
				return false;
			}

		} else {
			if (isSchedulePreventSuspendEnabled(context, profileId)) {
				return UserPrefs.getPreventSuspend(context, profileId) == 1;
			} else {
				return UserPrefs.getPreventSuspend(context, profileId) == 1
						&& !UserPrefs.isSchedulePreventSuspend(context, profileId);
			}
		}

	}

	/**
	 * Rejects blank paths, paths containing "~", and paths that start with "." after trimming, so
	 * "./x" is rejected. Any other path is valid if its canonical form resolves without an
	 * IOException; the file need not exist.
	 */
	public static boolean isValidFilePath(String filePath) {
		if (CommonUtils.isBlank(filePath) || filePath.contains("~")
				|| filePath.trim().startsWith("."))
			return false;
		File f = new File(filePath);
		boolean isValidPath = true;
		try {
			f.getCanonicalPath();
		} catch (IOException e) {
			isValidPath = false;
		}
		return isValidPath;
	}

	/**
	 * The key is "package" or "package:activity". With an activity part, both parts must match
	 * case-insensitively; without one, the package alone decides. The first matching item's label
	 * wins, and "Unknown" means none matched.
	 */
	public static String getPageLabel(String packageName) {
		FileLogger.logEntry();
		try {
			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (getSuffixAfterColon(packageName).length() > 0) {
					if (entry.packageName
							.equalsIgnoreCase(packageName.split(":")[0])
							&& entry.activityName
									.equalsIgnoreCase(getSuffixAfterColon(packageName))) {
						return entry.label;
					}
				} else {
					if (entry.packageName.equalsIgnoreCase(packageName.split(":")[0])) {
						return entry.label;
					}
				}
			}
		} catch (Exception ex) {
			FileLogger.logException(ex);
		} finally {
			FileLogger.logExit();
		}
		return "Unknown";
	}

	/**
	 * Returns the comma separated package names of the home apps (flag true, minus the
	 * excluded packages) or of the disabled home apps (flag false).
	 */
	private final static String getPackageListString(boolean flag) {
		// Home apps (flag true) are listed only when the agent is enabled; otherwise the result is
		// "". List.remove drops one occurrence per name in the ignore list. For example, home apps
		// [a,b,c] with ignore list "b" give "a,c".
		List<String> pkgList = new ArrayList<String>();
		if (SettingsStore.isEnterpriseAgentEnabled() || !flag) {
			List<ApplicationInfo> appList;
			if (flag)
				appList = getHomeApps();
			else
				appList = getDisabledHomeApps();

			if (appList != null) {
				for (ApplicationInfo app : appList) {
					pkgList.add(app.packageName);
				}
			}

			if (flag && !CommonUtils.isBlank(SettingsStore.getIgnoreHomeScreenPackages())) {
				for (String pkg : splitCommaList(SettingsStore.getIgnoreHomeScreenPackages())) {
					pkgList.remove(pkg);
				}

			}
		}
		return joinWithComma(pkgList);
	}

	/**
	 * In-memory counterpart of getVisiblePages. It keeps the active items whose parent equals
	 * parentId, with root apps left out in the new multi-user mode, and keeps their original
	 * order.
	 */
	public static Set<LaunchItem> getPagesFor(int parentId) {
		final Set<LaunchItem> apps = LicenseChecker.activeItems;
		boolean newMultiUserMode = SettingsStore.instance.isNewMultiUserMode();

		if (apps.size() > 0) {
			Set<LaunchItem> filteredApps = new LinkedHashSet<LaunchItem>();
			for (final LaunchItem i : apps) {
				if (i.index == parentId
						&& (!newMultiUserMode || i.index != -1 || i.itemType == ItemType.FOLDER)) {
					filteredApps.add(i);
				}
			}
			return filteredApps;
		}
		return new LinkedHashSet<LaunchItem>();
	}

	public static final void placeholder() {
	}

	/**
	 * Starts the HOME intent as a new task. If no default launcher is set, the system shows its
	 * chooser. The extra tells the receiving home activity that it was opened on purpose.
	 */
	public static final void openHomeScreen(Context context) {
		try {
				Intent refresh = new Intent();
				refresh.setAction(Intent.ACTION_MAIN);
				refresh.addCategory(Intent.CATEGORY_HOME);
				refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				refresh.putExtra("LaunchedManually", true);
				context.startActivity(refresh);
				FileLogger.logMessage("Forcing home screen Utility");

		} catch (Exception ex) {
			FileLogger.logException(ex);
		}

	}

	/**
	 * Works like isSchedulePreventSuspendEnabled but does not check the day schedule
	 */
	public static boolean isSchedulePreventSuspendIgnoringDays(Context context, String profileId) {
		// The preference must be 1, a schedule must be set, and AC-power mode must be off.
		if (UserPrefs.getPreventSuspend(context, profileId) == 1
				&& UserPrefs.isSchedulePreventSuspend(context, profileId)
				&& !UserPrefs.isPreventSuspendOnACPower(context, profileId)) {
			FileLogger.logMessage(
					"Prevent Suspend :isSchedulePreventSuspendIgnoringDays is true ");
			return true;
		}
		FileLogger.logMessage(
				"Prevent Suspend :isSchedulePreventSuspendEnabled is false ");
		return false;
	}

	/**
	 * The dialog cannot be cancelled, so one of three buttons must be chosen. The positive button
	 * opens the system's set-new-password screen. The neutral button sets a fixed PIN through
	 * DeviceAdmin. The negative button turns off the profile's above-lock-screen option.
	 */
	public static final AlertDialog buildSetPasswordDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(R.string.enableLSLabel)
				.setMessage(R.string.set_password)
				.setCancelable(false)
				.setPositiveButton(R.string.set_manually, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						if (Build.VERSION.SDK_INT > 7) {
							try {
								Intent passwordIntent = new Intent("android.app.action.SET_NEW_PASSWORD");
								passwordIntent.setFlags(338296832);
								context.startActivity(passwordIntent);
							} catch (Exception ex) {
								FileLogger.logException(ex);
							}
						}

					}
				}).setNeutralButton(R.string.set_pwd_0000, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						if (Build.VERSION.SDK_INT > 7) {
							DeviceAdmin.setPassword("0000");
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int id) {
						
						UserPrefs.setAboveLockScreen(context, UserPrefs.userId, false);
						
					}
				});
		return builder.create();
	}

	/**
	 * Returns the part between the first and second colon: "a:b:c" gives "b", and "a" gives "".
	 */
	public static String getSuffixAfterColon(String key) {
		String returnValue = "";
		String[] processedKey = key.split(":");
		try {
			if (processedKey.length > 1) {
				returnValue = processedKey[1];
			}

		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return returnValue;
	}

	/**
	 * Gives the selected folder's path and the paths of all folders nested below it. The TreeSet
	 * compares only names, so entries with identical paths collapse into one and the set is sorted
	 * alphabetically. A sub-folder is added here and again by the recursive call; the set keeps it
	 * once.
	 */
	public static TreeSet<FolderEntry> getFolderEntries(int selectedId) {
		TreeSet<FolderEntry> folderEntrys = new TreeSet<>();
		folderEntrys.add(new FolderEntry(getFolderPath(selectedId), selectedId));

		if (!LicenseChecker.activeItems.isEmpty()) {

			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.index == selectedId
						&& entry.itemType == ItemType.FOLDER) {
					folderEntrys.add(new FolderEntry(getFolderPath(entry.folderId), entry.folderId));
					folderEntrys.addAll(getFolderEntries(entry.folderId));
				}
			}
		}
		return folderEntrys;
	}

	public static final void noOpHook() {
	}

	/**
	 * All four must hold: prevent-suspend is 1, a schedule is set, AC-power mode is off, and
	 * today's weekday is enabled.
	 */
	public static boolean isSchedulePreventSuspendEnabled(Context context, String profileId) {
		if (UserPrefs.getPreventSuspend(context, profileId) == 1 && UserPrefs.isSchedulePreventSuspend(context, profileId)
				&& !UserPrefs.isPreventSuspendOnACPower(context, profileId) && isPreventSuspendScheduledToday()) {
			FileLogger.logMessage(
					"Prevent Suspend :isSchedulePreventSuspendEnabled is true ");
			return true;
		} else {
			FileLogger.logMessage(
					"Prevent Suspend :isSchedulePreventSuspendEnabled is false ");
			return false;
		}
	}

	/**
	 * Returns "Unknown" when the package lookup fails. getApplicationLabel returns "(unknown)" in
	 * the same case.
	 */
	public static String getAppLabel(String packageName) {
		PackageManager packageManager = SettingsStore.packageManager;
		try {
			ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
			return (String) (appInfo != null ? packageManager.getApplicationLabel(appInfo) : "???");
		} catch (Exception e) {
			FileLogger.logException(e);
			return "Unknown";
		}
	}

	public static final void noOpStub() {
	}

	/**
	 * Resolves HOME with MATCH_DEFAULT_ONLY. When no default is chosen, the result is the system's
	 * ResolverActivity, which is logged as "no default". Only an exact class match with HomeScreen
	 * returns true.
	 */
	public static final boolean isDefaultHomeScreen(final Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo resolveInfo = context.getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (resolveInfo.activityInfo.name.equals(HomeScreen.class.getName())) {
			return true;
		}
		if (resolveInfo.activityInfo.name.endsWith(".ResolverActivity"))
			FileLogger.logMessage("No Default Home Screen is  set....");
		else
			FileLogger.logMessage(resolveInfo.activityInfo.name
					+ " is set as the default home screen");
		return false;
	}

	/**
	 * True only when prevent-suspend is 1 and AC-power mode is on. Any failure gives false.
	 */
	public static boolean isPreventSuspendScheduled(Context context, String profileId) {
		FileLogger.logEntry();
		try {
			if (UserPrefs.getPreventSuspend(context, profileId) != 1) {
				return false;
			} else if (!UserPrefs.isPreventSuspendOnACPower(context, profileId)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception ex) {
			FileLogger.logException(ex);
			return false;
		} finally {
			FileLogger.logExit();
		}
	}

	/**
	 * Returns two parallel arrays in name-sorted order: a String[] of paths at index 0 and an
	 * Integer[] of ids at index 1.
	 */
	public static Object[] getFolderNamesAndIds(int selectedId) {
		TreeSet<FolderEntry> folderNames = getFolderEntries(selectedId);
		Object[] returnObject = new Object[2];
		String[] folderNamesInArray = new String[folderNames.size()];
		Integer[] folderIdsInArray = new Integer[folderNames.size()];
		int i = 0;
		for (FolderEntry entry : folderNames) {
			folderNamesInArray[i] = entry.name;
			folderIdsInArray[i] = entry.id;
			i++;

		}
		returnObject[0] = folderNamesInArray;
		returnObject[1] = folderIdsInArray;
		return returnObject;
	}

	/**
	 * Builds a folder path recursively through parent ids. For example, folder 5 "Games" inside
	 * folder 2 "Fun" at the root gives "/Fun/Games/". An unknown id, or -1, gives "/".
	 */
	public static String getFolderPath(int parentId) {
		if (parentId > -1) {
			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.folderId == parentId) {
					return getFolderPath(entry.index) + entry.getDisplayName() + "/";
				}

			}
		}

		return "/";
	}

	/**
	 * Returns the package of the activity that HOME resolves to. When no default is set, that is
	 * the chooser's package.
	 */
	public static final String getDefaultHomePackage(Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_HOME);

		final ResolveInfo resolveInfo = context.getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

		FileLogger.logMessage("DEFAULT HOME: " + resolveInfo.activityInfo.packageName + " :~~: "
				+ resolveInfo.resolvePackageName);

		return resolveInfo.activityInfo.packageName;
	}

	/**
	 * Reads the extension from the path in URL form. An unknown extension gives null, and an
	 * exception gives "".
	 */
	public final static String getMimeType(String path) {
		String ret;
		try {
			ret = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					MimeTypeMap.getFileExtensionFromUrl(path));
		} catch (Exception e) {
			FileLogger.logException(e);
			ret = "";
		}
		return ret;
	}

	/**
	 * -100 means no wallpaper size was saved. A saved size is suggested again once, and the saved
	 * values are set back to -100 even when the suggestion fails.
	 */
	public static final void resetWallpaperDimensions() {
		int width = SettingsStore.getWallpaperWidth();
		int height = SettingsStore.getWallpaperHeight();
		if (width != -100 && height != -100) {
			try {
				WallpaperManager
						.getInstance(SettingsStore.instance.context)
						.suggestDesiredDimensions(width, height);
			} catch (Exception e) {
			} finally {
				SettingsStore.setWallpaperWidth(-100);
				SettingsStore.setWallpaperHeight(-100);
			}
		}
	}

	public static boolean isPreventSuspendScheduledForProfile(Context context, String profileId) {
		FileLogger.logEntry();
		if (lastTimeoutCheck != null) {
			if (System.currentTimeMillis() - lastTimeoutCheck <= 1000) {

			}
		}
		FileLogger.logMessage("Skipped checkSystemTimeout...");
		FileLogger.logExit();
		return false;
	}

	/**
	 * Finds the folder item with this folderId and returns its parent id; -1 means it is at the
	 * root or was not found.
	 */
	public static int getParentFolderId(int parentId) {
		for (LaunchItem entry : LicenseChecker.activeItems) {
			if (entry.folderId == parentId) {
				return entry.index;
			}
		}
		return -1;
	}

	/**
	 * Finish all activities.
	 */
	public static final void finishAllActivities() {
		// The activities are copied before being finished, so finishing cannot change the list
		// being walked; the registry is cleared at the end.
		final ArrayList<Activity> activities = new ArrayList<Activity>(
				CommonUtils.getActivityRegistry().values());
		for (final Activity activity : activities) {
			try {
				activity.finish();
			} catch (final Exception e) {
				FileLogger.logException(e);
			}
		}
		activities.clear();
		CommonUtils.getActivityRegistry().clear();

	}

	/**
	 * True as soon as any active item is not hidden. Otherwise it is true only when the licence
	 * key does not verify and widgets exist.
	 */
	public static boolean hasVisiblePages(Context context) {
		for (final LaunchItem i : LicenseChecker.activeItems)
			if (!i.isHidden())
				return true;

		return !LicenseChecker.verifyStoredKey() && LicenseChecker.widgetItems.size() > 0;
	}

	public synchronized static boolean checkSystemTimeoutForProfile(Context context,
			String profileId) {
		FileLogger.logMessage("Prevent Suspend : inside checkSystemTimeout");
		// Always goes through the one-second throttle, because isCallFromClass is false.
		return checkSystemTimeout(context, profileId, false);
	}

	/**
	 * Packages exempt from the item limit: the branding list of default applications when present,
	 * otherwise only "android", matched case-insensitively. The list lookup is case-sensitive.
	 */
	public static boolean isAllowedPackage(String pkg) {
		if (SureLockUtils.hasLicenseInfo()
				&& ConfigLoader.getSettings().info.defaultApplications != null
				&& ConfigLoader.getSettings().info.defaultApplications.length > 0) {
			return Arrays.asList(ConfigLoader.getSettings().info.defaultApplications)
					.contains(pkg);
		} else
			return "android".equalsIgnoreCase(pkg);
	}

	/**
	 * Icon size mode 0 gives half the base size, 1 the base size, 2 the base size times 1.25, and
	 * 3 the custom percent. For example, base 96 with a custom 75 percent gives 72. The result
	 * then gets the density correction.
	 */
	public static int getIconSize() {
		int size = UserPrefs.getHomeIconSizeOrDefault(SettingsStore.instance.context,
				UserPrefs.userId);
		switch (size) {
		case 0:
			size = (int) (SettingsStore.iconSize * 0.5f);
			break;
		case 1:
			size = SettingsStore.iconSize;
			break;
		case 2:
			size = (int) (SettingsStore.iconSize * 1.25f);
			break;
		case 3:
			size = SettingsStore.iconSize * SettingsStore.getCustomIconSize() / 100;
			break;
		default:
			break;
		}
		return convertSizeForDensity(SettingsStore.instance.context, size);
	}

	/**
	 * Turns the agent's usage watching on or off to match the analytics preference.
	 */
	public static void applyUsageWatch(Context context) {
		try {
			SureLockApplication.getAgent(context).setUsageWatchEnabled(
					UserPrefs.isSurelockAnalytics(context, UserPrefs.userId));
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Schedules one timeout check at the window start and another at its end, so the wake state
	 * flips at both edges. Weekdays are not checked here.
	 */
	public static synchronized void checkPreventSuspendSchedule(Context context, String profileId) {
		FileLogger.logMessage("Prevent Suspend :inside checkPreventSuspendSchedule");
		if (isSchedulePreventSuspendIgnoringDays(context, profileId)) {
			FileLogger.logMessage("Prevent Suspend :inside checkPreventSuspendSchedule : isSchedulePreventSuspendIgnoreDays");
			TimeoutSettings.scheduleTimeoutCheck(context, profileId, UserPrefs.getPreventSuspendStart(context, profileId));
			TimeoutSettings.scheduleTimeoutCheck(context, profileId, UserPrefs.getPreventSuspendEnd(context, profileId));
		}
	}

	/**
	 * True when any active item has this id as its parent.
	 */
	public static boolean hasChildren(int parentId) {
		for (LaunchItem entry : LicenseChecker.activeItems) {
			if (entry.index == parentId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists launcher packages whose application is disabled. Packages whose name contains a fixed
	 * vendor substring are left out, and so is the emergency launcher. Each package appears once,
	 * since the names pass through a set before their ApplicationInfo is loaded.
	 */
	public static List<ApplicationInfo> getDisabledHomeApps() {
		Set<String> packages = new HashSet<String>();
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : SettingsStore.instance.context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DISABLED_COMPONENTS)) {
			if (!info.activityInfo.packageName.contains("gears42") && !info.activityInfo.applicationInfo.enabled
					&& !info.activityInfo.packageName.equalsIgnoreCase("com.sec.android.emergencylauncher")) {
				FileLogger.logMessage(info.activityInfo.packageName + " :~: " + info.activityInfo.name);
				try {
					packages.add(info.activityInfo.packageName);
				} catch (Exception e) {
					FileLogger.logException(e);
				}
			}
		}
		for (String pkg : packages) {
			try {
				ApplicationInfo applicationInfo = SettingsStore.instance.context.getPackageManager()
						.getApplicationInfo(pkg, 0);
				if (applicationInfo != null && !apps.contains(applicationInfo)) {
					apps.add(applicationInfo);
				}
			} catch (Exception e) {
			}
		}
		return apps;
	}

	/**
	 * Adds the folder item itself (the one whose folderId matches and which is not a shortcut) and
	 * every non-folder item whose parent is folderId. Subfolders are handled by recursion, which
	 * adds each subfolder and its contents in the same way. Results accumulate in collectedPages,
	 * which the caller must clear.
	 */
	public static void collectPagesRecursive(int folderId) {
		if (folderId > -1) {
			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (entry.folderId != folderId || entry.shortcutId != -1) {
					if (entry.index != folderId) {
						continue;
					}
					if (entry.itemType == ItemType.FOLDER) {
						collectPagesRecursive(entry.folderId);
						continue;
					}
				}
				collectedPages.add(entry);
			}
		}
	}

	/**
	 * Unlike applyUsageWatch, this calls setUsageWatchActive with the analytics preference.
	 */
	public static void refreshUsageWatch(Context context) {
		try {
			SureLockApplication.getAgent(context).setUsageWatchActive(
					UserPrefs.isSurelockAnalytics(context, UserPrefs.userId));
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Schedules the analytics export at the stored time, but only when scheduled export is on for
	 * the profile.
	 */
	public static synchronized void scheduleAnalytics(Context context, String profileId) {
		if (UserPrefs.isAnalyticsScheduleExp(context, profileId)) {
			AnalyticsSettings.scheduleExportAt(context, UserPrefs.getAnalyticsExportAt(context, profileId));
		}
	}

	/**
	 * Each character is '0' plus a uniform value from 0 to 9. A length of 6 gives something like
	 * "407215", and 0 gives "".
	 */
	public static String randomDigits(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			builder.append((char) (random.nextInt(10) + '0'));
		}
		return builder.toString();
	}

	/**
	 * An unknown package gives "(unknown)" rather than an exception.
	 */
	public static String getApplicationLabel(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = packageManager.getApplicationInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) (info != null ? packageManager.getApplicationLabel(info) : "(unknown)");
	}

	/**
	 * Lists every HOME handler except this app's own package. It adds one ApplicationInfo per
	 * resolved activity, so a package with two home activities appears twice. Packages that vanish
	 * mid-query are logged and skipped.
	 */
	public static List<ApplicationInfo> getHomeApps() {
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : SettingsStore.instance.context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			if (!info.activityInfo.packageName.equals(SettingsStore.instance.context.getPackageName())) {
				FileLogger.logMessage(info.activityInfo.packageName + " :~: " + info.activityInfo.name);
				try {
					apps.add(SettingsStore.instance.context.getPackageManager()
							.getApplicationInfo(info.activityInfo.packageName, 0));
				} catch (PackageManager.NameNotFoundException e) {
					FileLogger.logException(e);
				}
			}
		}
		return apps;
	}

	/**
	 * Refreshes the agent's usage watch when analytics are enabled for the current user.
	 */
	public static void applyPendingSettings(Context context) {
		try {
			if (UserPrefs.isSurelockAnalytics(context, UserPrefs.userId)
					|| UserPrefs.isSurelockAnalytics(context, UserPrefs.userId)) {
				refreshUsageWatch(context);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	public static String getVersionString() {
		return CommonUtils.getEnterpriseAgentVersion();
	}

	/**
	 * Returns the last multi-user profile if its password is empty, else an empty string.
	 */
	public static String getUnprotectedUser(Context context) {
		if (SettingsStore.isMultiUserMode()) {
			String user = SettingsStore.getLastUser();
			if (!CommonUtils.isBlank(user)
					&& CommonUtils.encodePassword("").equals(UserPrefs.getPassword(context, user))) {
				return user;
			}
		}
		return "";
	}

	/**
	 * Switches single-app mode off for the default profile and for each end user whose saved list
	 * lacks exactly one visible launchable item.
	 */
	public static void validateSingleAppMode(Context context) {
		if (UserPrefs.isSingleAppMode(context, "") && getSingleIntent("") == null) {
			UserPrefs.setSingleAppMode(context, "", false);
		}
		for (String profile : SettingsStore.getEndUsers()) {
			if (UserPrefs.isSingleAppMode(context, profile) && getSingleIntent(profile) == null) {
				UserPrefs.setSingleAppMode(context, profile, false);
			}
		}
	}

	/**
	 * The default layout is layout 5 with offset 0; any other combination counts as non-default.
	 */
	public static boolean isNonDefaultLayout() {
		return SettingsStore.getHomeLayout() != 5 || SettingsStore.getHomeLayoutOffset() != 0;
	}

	/**
	 * Timestamp as day/month/year with a 24-hour time. A new formatter is created per call, which
	 * keeps this thread-independent.
	 */
	public static String getCurrentTimestamp() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
	}

	public static void noOpForContext(Context context) {
	}

	/**
	 * Keeps application items with a non-empty title, in their original order; folders and
	 * shortcuts are left out.
	 */
	public static Set<LaunchItem> getTitledApplications() {
		LinkedHashSet<LaunchItem> apps = new LinkedHashSet<LaunchItem>();
		try {
			for (LaunchItem entry : LicenseChecker.activeItems) {
				if (!CommonUtils.isEmpty(entry.getTitle()) && entry.itemType == ItemType.APPLICATION) {
					apps.add(entry);
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return apps;
	}

	/**
	 * Broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to dismiss open system dialogs; a null context does
	 * nothing.
	 */
	public static void closeSystemDialogs(Context context) {
		if (context != null) {
			try {
				context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}

	/**
	 * Reads the sticky battery broadcast without a receiver. Plugged values 1 (AC) and 2 (USB)
	 * count as plugged in; any other value, including wireless charging, does not.
	 */
	public static boolean isPluggedIn(Context context) {
		FileLogger.logEntry();
		try {
			int plugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
					.getIntExtra("plugged", -1);
			return plugged == 1 || plugged == 2;
		} catch (Exception e) {
			FileLogger.logException(e);
			return false;
		} finally {
			FileLogger.logExit();
		}
	}

	/**
	 * Like getFolderNamesAndIds for every folder. The root "/" with id -1 is included except in
	 * the new multi-user mode.
	 */
	public static Object[] getAllFolderNamesAndIds() {
		TreeSet<FolderEntry> folderNames = new TreeSet<FolderEntry>();
		if (!SettingsStore.instance.isNewMultiUserMode()) {
			folderNames.add(new FolderEntry("/", -1));
		}
		for (LaunchItem entry : LicenseChecker.activeItems) {
			if (entry.itemType == ItemType.FOLDER && entry.folderId > -1) {
				folderNames.add(new FolderEntry(getFolderPath(entry.folderId), entry.folderId));
			}
		}
		Object[] returnObject = new Object[2];
		String[] folderNamesInArray = new String[folderNames.size()];
		Integer[] folderIdsInArray = new Integer[folderNames.size()];
		int i = 0;
		for (FolderEntry entry : folderNames) {
			folderNamesInArray[i] = entry.name;
			folderIdsInArray[i] = entry.id;
			i++;
		}
		returnObject[0] = folderNamesInArray;
		returnObject[1] = folderIdsInArray;
		return returnObject;
	}

	public static List<Integer> getRootFolderIds() {
		List<Integer> ids = new ArrayList<Integer>();
		if (LicenseChecker.activeItems.isEmpty()) {
			// Loads the apps first when the in-memory list is empty, so the ids reflect stored
			// data.
			HomeScreen.loadApps();
		}
		for (LaunchItem entry : LicenseChecker.activeItems) {
			if (entry.index == -1 && entry.itemType == ItemType.FOLDER) {
				ids.add(entry.folderId);
			}
		}
		return ids;
	}

	/**
	 * Gets the hidden telephony interface through reflection, waits 100 ms, and ends the call
	 * through TelecomManager. It then checks for an idle line, falling back to call state 0 when
	 * isIdle is missing, and logs success only when idle.
	 */
	public static final void endCall(Context context) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method getITelephony = Class.forName(telephonyManager.getClass().getName())
					.getDeclaredMethod("getITelephony");
			getITelephony.setAccessible(true);
			ITelephony telephony = (ITelephony) getITelephony.invoke(telephonyManager);
			try {
				Thread.sleep(100L);
			} catch (Exception e) {
				FileLogger.logException(e);
			}
			FileLogger.logMessage("Trying To end this call");
			((android.telecom.TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
			boolean idle;
			try {
				idle = (Boolean) ITelephony.class.getMethod("isIdle").invoke(telephony);
			} catch (Throwable e) {
				idle = telephony.getCallState() == 0;
				FileLogger.logException(e);
			}
			if (idle) {
				FileLogger.logWarning("Call Endded sucessfully");
			}
		} catch (Throwable e) {
			FileLogger.logWarning("Error in Ending call");
			FileLogger.logException(e);
		}
	}

	/**
	 * Returns the retry delay, which grows with repeated attempts within three minutes.
	 */
	public static int getConnectionRetryDelay(Context context) {
		// A fixed interval is returned as it is. Otherwise, within three minutes of the last
		// attempt, the first call bumps the attempt count and sets the delay to interval times
		// (attempts + 1); later calls reuse it. For example, interval 30000 and a stored count of
		// 1 give 90000. After three minutes the count resets and the delay is one interval. The
		// delay is capped at 300000, and raised to 70000 when focus monitoring is supported.
		if (SettingsStore.isFixedWaitInterval()) {
			return SettingsStore.getWaitInterval();
		}
		long currentTimeMillis = System.currentTimeMillis();
		long[] retryState = SettingsStore.getLastReboot();
		if (currentTimeMillis - retryState[0] <= 180000L) {
			if (retryDelay == 0) {
				int attempts = (int) retryState[1] + 1;
				SettingsStore.setLastReboot(currentTimeMillis, attempts);
				retryDelay = SettingsStore.getWaitInterval() * (attempts + 1);
			}
		} else {
			SettingsStore.setLastReboot(currentTimeMillis, 0);
			retryDelay = SettingsStore.getWaitInterval();
		}
		if (retryDelay > 300000) {
			retryDelay = 300000;
		}
		if (isFocusMonitoringSupported(context) && retryDelay < 70000) {
			retryDelay = 70000;
		}
		return retryDelay;
	}

	/**
	 * Deletes the shortcut, widget and diagnostic rows through one writable database, then clears
	 * all stored items before closing that database. The elapsed time is logged.
	 */
	public static void deleteAllFoldersAppsShortcutsWidgets() {
		long startTime = System.currentTimeMillis();
		FileLogger.logEntry();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets called ");
		SQLiteDatabase writableDatabase = SureLockService.getDatabaseHelper().getWritableDatabase();
		ShortcutDetails.deleteAll(writableDatabase);
		WidgetInfo.deleteAllFromDatabase(writableDatabase);
		DiagnosticLog.deleteAll(writableDatabase);
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets deletion of shortcuts and widgets completed ");
		clearAllPages();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets deletion of apps completed ");
		writableDatabase.close();
		FileLogger.logMessage("#deleteAllFoldersAppsShortcutsWidgets Time taken for deleting "
				+ (System.currentTimeMillis() - startTime));
		FileLogger.logExit();
	}

	/**
	 * Unlike getHomeApps, this includes this app's own package, and the set holds each package
	 * name once.
	 */
	public static HashSet<String> getHomePackages(Context context) {
		HashSet<String> packages = new HashSet<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
			packages.add(info.activityInfo.packageName);
		}
		return packages;
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; each day has its own enable
	 * flag.
	 */
	public static boolean isPreventSuspendScheduledToday() {
		FileLogger.logMessage("Prevent Suspend :isSchedulePreventSuspendSetForCurrentDay");
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		FileLogger.logMessage("Prevent Suspend :currentDay : " + currentDay);
		switch (currentDay) {
		case 1:
			if (SettingsStore.isEnableSunday()) {
				return true;
			}
			break;
		case 2:
			if (SettingsStore.isEnableMonday()) {
				return true;
			}
			break;
		case 3:
			if (SettingsStore.isEnableTuesday()) {
				return true;
			}
			break;
		case 4:
			if (SettingsStore.isEnableWednesday()) {
				return true;
			}
			break;
		case 5:
			if (SettingsStore.isEnableThursday()) {
				return true;
			}
			break;
		case 6:
			if (SettingsStore.isEnableFriday()) {
				return true;
			}
			break;
		case 7:
			if (SettingsStore.isEnableSaturday()) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Kills the processes of other home screen apps when more than one is installed.
	 */
	public static void killOtherLauncherProcesses(Context context) {
		// Acts only when more than one package handles HOME, this app included. Every process
		// whose packages include a home package is killed, except processes that matchesAnyPackage
		// stops on. Pids are collected in a set first, so each is killed once, and only positive
		// pids are killed.
		try {
			HashSet<String> homePackages = getHomePackages(context);
			if (homePackages.size() > 1) {
				List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
				HashSet<Integer> pids = new HashSet<Integer>();
				for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
					if (matchesAnyPackage(info.pkgList, homePackages)) {
						pids.add(info.pid);
					}
				}
				for (Integer pid : pids) {
					int intValue = pid;
					if (intValue > 0) {
						try {
							android.os.Process.killProcess(intValue);
						} catch (Exception e) {
							FileLogger.logException(e);
						}
					}
				}
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Same weekday mapping as isPreventSuspendScheduledToday, but reading the analytics day flags.
	 */
	public static boolean isSecondaryScheduleToday() {
		switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
		case 1:
			if (SettingsStore.isEnableAnalyticsSunday()) {
				return true;
			}
			break;
		case 2:
			if (SettingsStore.isEnableAnalyticsMonday()) {
				return true;
			}
			break;
		case 3:
			if (SettingsStore.isEnableAnalyticsTuesday()) {
				return true;
			}
			break;
		case 4:
			if (SettingsStore.isEnableAnalyticsWednesday()) {
				return true;
			}
			break;
		case 5:
			if (SettingsStore.isEnableAnalyticsThursday()) {
				return true;
			}
			break;
		case 6:
			if (SettingsStore.isEnableAnalyticsFriday()) {
				return true;
			}
			break;
		case 7:
			if (SettingsStore.isEnableAnalyticsSaturday()) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	public static void onDefaultHomeScreenSet() {
	}

	/**
	 * Any failure is treated as the screen being on.
	 */
	public static boolean isScreenOn(Context context) {
		try {
			return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
		} catch (Exception e) {
			FileLogger.logException(e);
			return true;
		}
	}

	/**
	 * Re-initialises the logger only when the stored log settings changed since the last call.
	 */
	public static void refreshLogSettings() {
		try {
			if (!lastLogSettings.equals(SettingsStore.instance.getLogSettings())) {
				CommonUtils.initLogger(SettingsStore.instance);
				lastLogSettings = SettingsStore.instance.getLogSettings();
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * Resets the policies only when the agent's knox token is true, then marks usage watching
	 * active.
	 */
	public static void resetKnoxFeatures(Context context) {
		try {
			if (AgentHelper.isTrueString(SureLockApplication.getAgent(context).getKnoxToken())) {
				applyKnoxFeatures(true);
				SureLockApplication.getAgent(context).setUsageWatchActive(true);
			}
		} catch (RemoteException e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * && binds tighter than ||, so the condition reads (screensaver setting and admin token) or
	 * apps token. An apps token alone still calls syncAppPackages, which checks the screensaver
	 * setting and admin token again and so may hide nothing. Otherwise syncAppList unhides.
	 */
	public static void applyAppRestrictions() {
		try {
			if (SettingsStore.instance.isScreensaverDisabledHomeScreens()
					&& AgentHelper.isTrueString(SureLockApplication
							.getAgent(SettingsStore.instance.context).getAdminToken())
					|| AgentHelper.isTrueString(SureLockApplication
							.getAgent(SettingsStore.instance.context).getAppsToken())) {
				syncAppPackages();
			} else {
				syncAppList();
			}
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	/**
	 * When this app is not the default home, a message is shown. The default-home request is made
	 * only when a HomeScreen instance exists and the main menu is hidden.
	 */
	public static void checkDefaultHomeScreen(Context context) {
		SureLockApplication.getAgent(context);
		if (!isDefaultHomeScreen(context)) {
			HomeScreen.showMessage("Please set SureLock as Default Home Screen");
			if (HomeScreen.getInstance() != null && !MainMenu.isVisible) {
				HomeScreen.requestDefaultHome();
			}
		} else {
			onDefaultHomeScreenSet();
		}
	}

	/**
	 * A folder as a path plus an id for the pickers. Entries compare by path name only, so
	 * TreeSets sort them alphabetically and keep one of two same-named paths. FOLDER_PREFIX starts
	 * the package field of folder items in the stored lists, and loadPagesFromSettings uses it to
	 * spot folders.
	 */
	private static class FolderEntry implements Comparable<FolderEntry> {
		private final int id;
		private final String name;
		public final static String FOLDER_PREFIX = "FOLDER$";

		public FolderEntry(String name, int id) {
			this.id = id;
			this.name = name;
		}

		public int compareEntries(FolderEntry anotherEntry) {
			return name.compareTo(anotherEntry.name);
		}

		@Override
		public int compareTo(FolderEntry obj) {
			return compareEntries(obj);
		}
	}

	/**
	 * The number of apps a trial may allow: what the licence code keeps in SureLockHelper.getMaxEntries.
	 */
	public static int getTrialAppLimit() {
		return SureLockHelper.getMaxEntries();
	}

	public static void applyGpsState() {
		SureLockHelper.onGpsStateChanged();
	}

	public static boolean isEnterpriseAgentAvailable() {
		return SettingsStore.isEnterpriseAgentEnabled();
	}

	public static boolean defaultsToSdpCalculation() {
		return SureLockHelper.isSdpCalculationDefault();
	}

	public static void refreshCachedValue() {
		SureLockHelper.reloadState();
	}

	public static void reloadSettings() {
		SureLockHelper.reloadState();
	}

	public static void syncEnterpriseState(Context context) {
		SureLockHelper.syncEnterpriseState();
	}

	public static boolean isValidUserName(String name) {
		return SureLockHelper.isValidPath(name);
	}

	public static String join(Collection<String> values, String separator) {
		return SureLockHelper.joinWithSeparatorNonEmpty(values, separator);
	}

	public static String joinWindows(Collection<String> windows) {
		return SureLockHelper.joinWithComma(windows);
	}

	public static boolean isExcludedPackage(String packageName) {
		return SureLockHelper.isPackageInKioskList(packageName);
	}

	public static int getLabelColor(int index) {
		return SureLockHelper.indexToColor(index);
	}

	/**
	 * Restores the system bars as the bottom-bar settings say (the agent's screen lock mode).
	 */
	public static void applyDeviceMode(Context context) {
		SureLockHelper.applyScreenLockPreference(context);
	}

	/**
	 * The default applications of the branding config (else "android"); the trial limit leaves them out.
	 */
	public static Object[] getRestrictedApps() {
		// Returns a one-element array whose element is the String array of default applications,
		// or ["android"] when none is configured.
		return new Object[] { SureLockHelper.isGlobalConfigLoaded() && ConfigLoader.getSettings().config.defaultApplications != null
				? ConfigLoader.getSettings().config.defaultApplications : new String[] { "android" } };
	}

	public static List<LaunchItem> getAllowedApps(Context context, String profileId, int folderId) {
		return new ArrayList<LaunchItem>(SureLockHelper.getItemsByParent(context, profileId, folderId));
	}

	public static Set<LaunchItem> getAllowedAppSet(Context context, String profileId) {
		return SureLockHelper.loadItemsFromPrefs(context, profileId);
	}

	public static boolean removeApp(LaunchItem item, String profileId) {
		return SureLockHelper.removeItemFromPrefs(item, profileId);
	}

	public static void saveAllowedApps(String profileId, Set<LaunchItem> items) {
		SureLockHelper.persistItems(profileId, items);
	}

	public static int countApps(Set<LaunchItem> items) {
		return SureLockHelper.countInstalledItems(items);
	}

	/**
	 * The branding config lists the default applications the licence counts.
	 */
	public static boolean usesUserLicense() {
		return SureLockHelper.isGlobalConfigLoaded() && ConfigLoader.getSettings().config.defaultApplications != null;
	}

	public static boolean isMultiUserSupported() {
		return hasLicenseInfo();
	}

	/**
	 * Kept for the next start (ClearDefaultsActivity, MiscSettings).
	 */
	public static String lastSettingValue;
	/**
	 * Static slot for a log file path; this class only declares it.
	 */
	public static String logFilePath;

	public static boolean isActivated() {
		return SettingsStore.settings.isActivated();
	}

	public static boolean matchesUser(String first, String second) {
		return CommonUtils.equalsIgnoreCaseNullSafe(first, second);
	}

	public static boolean isWidgetModeEnabled(Activity activity) {
		return SettingsStore.isEnableWidget();
	}

	/**
	 * Other home screens can be disabled on a device owner or through the enterprise agent.
	 */
	public static boolean canDisableOtherHomes() {
		// True when flushPendingEnterpriseState reports true or the agent is enabled; the second
		// check is skipped when the first is true.
		return SureLockHelper.flushPendingEnterpriseState() || SettingsStore.isEnterpriseAgentEnabled();
	}
}
