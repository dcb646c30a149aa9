package com.zallaren.watchdogutil;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.watchdogutil.system.SystemUiUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A watchdog thread that runs and checks for applications that are coming into
 * view. It also stores a list of recently-launched packages that were not
 * allowed.
 */
public class WatchDogThread extends Thread {
	/**
	 * Handler to show toast messages
	 */
	public static Handler handler;

	/**
	 * The currently-running instance of the watchdog. Exactly one of these can
	 * run at a time.
	 */
	private static WatchDogThread instance = null;

	/**
	 * A package that should be ignored by the watch dog.
	 */
	private static String ignoredPackage = null;

	/**
	 * A set of recently-used packages that were locked by the watch dog and NOT
	 * allowed.
	 */
	public static final SortedSet<String> recentPackages = Collections
			.synchronizedSortedSet(new TreeSet<String>());

	/**
	 * The WatchDogService currently running.
	 */
	public static WatchDogService service = null;

	/**
	 * A flag indicating whether a toast message should be shown whenever a
	 * disallowed package is invoked.
	 */
	public static boolean previewEnabled = false;

	/**
	 * The message to show as a blocking toast.
	 */
	public static String previewText = "";

	/**
	 * Last result of foreground check
	 */
	private boolean lastResult;
	/**
	 * Last component checked for foreground
	 */
	private ComponentName lastComponent;

	/**
	 * The context with which the watchdog was started.
	 */
	protected Context context;

	/** Map from package name to allowed classes */
	private HashMap<String, SortedSet<String>> allowedClasses;

	/** Reset the pending status */
	private boolean resetPending;

	// Cleanup notification bar
	private boolean cleanupPending;
	
	/**
	 * The loop needs both running and being the current instance.
	 */
	public volatile boolean running;

	/**
	 * UsageStatsManager used to get the foreground package
	 */
	private static UsageStatsManager usageStatsManager;
	
	/**
	 * Gets the component of the activity that should currently be in the
	 * foreground.
	 * 
	 * @param activityManager
	 *            the activity manager for this Android system.
	 * @return component of the activity that should be in the foreground.
	 */
	private ComponentName getTopComponent(ActivityManager activityManager) {

		// Below API 21 the real top activity is used. From 21 only a package is known, so its
		// launch component is used, or an empty class name if it has none. Returns null if
		// anything throws.
		ComponentName component = null;

		try {
			if (Build.VERSION.SDK_INT < 21)
				component = service
						.getActivityManager()
						.getRunningTasks(1)
						.get(0).topActivity;
			else {
				String packageName="";

				if (usageStatsManager == null)
					usageStatsManager = (UsageStatsManager) context
							.getSystemService(Context.USAGE_STATS_SERVICE);

				//if there is no usage stats manager or has no permission, 
				//then use the foreground process
				if (usageStatsManager == null || !hasUsageAccess(context)) {
					List<ActivityManager.RunningAppProcessInfo> processes = activityManager
							.getRunningAppProcesses();
					packageName = getForegroundPackage(context, processes);
				} else {
					packageName = getLastUsedPackage(context);
				}

				Intent launchIntent = context.getPackageManager()
						.getLaunchIntentForPackage(packageName);
				if (launchIntent != null && launchIntent.getComponent() != null)
					component = launchIntent.getComponent();
				else
					component = new ComponentName(packageName, "");
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
		return component;
	}

	/**
	 * Returns the first package of the first foreground-importance process, or "" if there is
	 * none.
	 */
	public static String getForegroundPackage(Context context, List<ActivityManager.RunningAppProcessInfo> appProcesses) {
		if (appProcesses != null) {
			for (int i = 0; i < appProcesses.size(); i++) {
				ActivityManager.RunningAppProcessInfo appProcess = appProcesses.get(i);
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return appProcesses.get(i).pkgList[0];
				}
			}
		}
		return "";
	}

	/** whether the foreground app is allowed */
	private final boolean checkForeground() {
		boolean result;

		if (resetPending)
			SystemUiUtils.collapseStatusBar(context);
		
		if (cleanupPending)
			SystemUiUtils.closeSystemDialogs(context);

		ComponentName foregroundComponent = getTopComponent(service
				.getActivityManager());
		// From API 21 an unknown foreground counts as allowed and is cached, so it is never
		// blocked.
		if (Build.VERSION.SDK_INT >= 21
				&& (foregroundComponent == null || CommonUtils
						.isBlank(foregroundComponent.getPackageName()))) {
			result = lastResult = true;
		} else if (lastComponent != null && lastComponent.equals(foregroundComponent))
			result = lastResult;
		else {
			// Results are cached per component. A repeat of the same component returns the cached
			// result with no new record or toast.
			lastComponent = foregroundComponent;

			result = foregroundComponent.getPackageName().equals(
					ignoredPackage)
					|| isAllowed(foregroundComponent.getPackageName(),
							foregroundComponent.getClassName());

			lastResult = result;
			if (!result) {
				recentPackages.add(foregroundComponent.getPackageName());
				// The toast is posted through handler because it must be shown on that handler's
				// thread.
				if (previewEnabled && handler != null)
					handler.post(new PreviewToastRunnable(this, foregroundComponent));
			}
		}
		return result;
	}

	/**
	 * Determines whether a class in a given package should be allowed to run,
	 * based on watch dog properties in this object.
	 * 
	 * @param packageName
	 *            package name to check.
	 * @param className
	 *            class name to check.
	 * @return true if the package should be allowed to run; false if not.
	 */
	private final boolean isAllowed(String packageName, String className) {
		boolean result = true;

		// The ignored package, device admin activation and the Samsung user
		// agreement dialog are always allowed
		if (packageName.equals(ignoredPackage)
				|| className.equals("com.android.settings.DeviceAdminAdd")
				|| className.equals("com.sec.esdk.elm.useragreement.ConfirmDialog"))
		{
			return true;
		}

		else {

			if (this.allowedClasses.containsKey(packageName)) {
				SortedSet<String> subclasses = allowedClasses.get(packageName);
				// As coded, a listed package is allowed unless its set holds the class by full
				// name or with the "package." prefix removed. For package com.a and class
				// com.a.Main, either "com.a.Main" or "Main" matches. An unlisted package or a null
				// set blocks.
				result = subclasses != null && !(subclasses.contains(className)
						|| subclasses.contains(className.replace(packageName
								+ ".", "")));
			} else
				result = false;
		}
		return result;
	}

	/**
	 * Check if usage access is allowed
	 * @param context 
	 * 		Context
	 * @return true or false
	 */
	public static boolean hasUsageAccess(Context context) {
		// Any Throwable, including an API level without these constants, counts as not granted.
		boolean granted = false;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
					0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
					applicationInfo.uid, applicationInfo.packageName);
			granted = (mode == AppOpsManager.MODE_ALLOWED);
		} catch (Throwable th) {}
		return granted;
	}
	
	/**
	 * Returns the last used package identified by the usage stats
	 * @param context
	 */
	public String getLastUsedPackage(Context context) {
		if (Build.VERSION.SDK_INT >= 21) {
			// Looks back 5 s first and 100 s if that is empty, then returns the package with the
			// latest last-used time. Entries with equal times replace one another in the map.
			long time = System.currentTimeMillis();
			// We get usage stats for the last 5 seconds
			List<UsageStats> stats = usageStatsManager
					.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
							time - 1000 * 5, time);
			
			// Nothing found: retry with the last 100 seconds
			if (stats == null || stats.size() <= 0)
				stats = usageStatsManager
				.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
						time - 1000*100, time);

			// Sort the stats by the last time used
			if (stats != null) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : stats) {
						mySortedMap
								.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (mySortedMap != null && !mySortedMap.isEmpty()) {
					return mySortedMap.get(mySortedMap.lastKey()).getPackageName();
				}
			}
		}
		return "";
	}
	
	@Override
	public void run() {
		lastComponent = null;
		instance = this;
		// Polling starts at 333 ms and grows 1 ms per pass up to 5000 ms. Reaching the cap takes
		// 4667 passes, about 3.5 hours of no blocking.
		int sleepDelay = 333;
		while (running && this == instance) {
			try {
				if (this.context != null) {
					if (!checkForeground()) {
						sleepDelay = 333;
						// Send the user back to the home screen
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						// EXCLUDE_FROM_RECENTS keeps these home launches out of the recents list.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
						intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(intent);
						FileLogger
								.logMessage("Forcing home screen from watch dog");
						sleepDelay = 333;
					}
				}

				// The delay grows slowly up to 5 seconds while nothing is blocked
				sleep(sleepDelay);

				if (sleepDelay < 5000) {
					sleepDelay++;
				}
			} catch (Throwable e) {
				// Throwable is caught so the loop keeps running, even after an interrupt during
				// sleep. Only running and instance end it.
				FileLogger.logException(e);
			}

		}

	}
}
