/*
 * Opens CustomWebView on a broadcast when the device is on an open Wi-Fi network and the stored
 * settings ask for it. onReceive first checks that Wi-Fi is enabled and that the active network is
 * connected. It then looks through WifiNetworkScanner's last scan entries for one it is connected
 * to whose security is OPEN. It launches the web view only if a setting allows it,
 * isSureAppRunning returns true and WiFiCenter is the top activity. Any exception is logged and
 * swallowed.
 */
package com.zallaren.WiFiCenter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zallaren.common.tool.FileLogger;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class WifiReceiver extends BroadcastReceiver {

	/**
	 * Set on every onReceive so that the static isSureAppRunning can reach system services.
	 */
	static Context appContext;

	/**
	 * Collects the package of every activity that answers the home intent; the set drops
	 * duplicates.
	 */
	public static HashSet<String> getHomePackages(Context context) {
		HashSet<String> packages = new HashSet<String>();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);

		List<ResolveInfo> resolveinfos = context.getPackageManager().queryIntentActivities(intent,

				PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo resolveInfo : resolveinfos) {

			packages.add(resolveInfo.activityInfo.packageName);

		}

		return packages;

	}

	/**
	 * For each running process, each of its packages is checked against each home package. A name
	 * containing one of three fixed substrings returns true at once. A name equal to a home
	 * package returns false. Whichever is met first in iteration order decides. No processes or no
	 * home packages gives false.
	 */
	private static boolean isSureAppRunning() {
		ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> run_process = manager.getRunningAppProcesses();

		HashSet<String> homePackages = getHomePackages(appContext);

		for (ActivityManager.RunningAppProcessInfo process : run_process) {
			String[] processNames = process.pkgList;
			if (homePackages != null && homePackages.size() > 0 && processNames != null && processNames.length > 0) {
				for (String homeName : homePackages) {

					for (String proName : processNames) {

						if (proName.contains("surelock")||proName.contains("surefox")||proName.contains("surevideo")) {
							return true;
						}

						if (homeName.equals(proName)) {
							return false;
						}

					}

				}

			}

		}
		return false;
	}

	private boolean isWifiCenterOnTop(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task's top activity and compares its class name with WiFiCenter's,
		// ignoring case. An empty task list throws, and onReceive's catch logs it.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String className = cn.getClassName();
		if (className.equalsIgnoreCase(WiFiCenter.class.getName())) {
			return true;
		}

		return false;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		FileLogger.logEntry();
		appContext = context;
		try {

			WifiManager wifimgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifimgr.isWifiEnabled()) {

				ConnectivityManager netConnManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = netConnManager.getActiveNetworkInfo();
				if (null != networkInfo && networkInfo.isConnected()) {
					FileLogger.logMessage("NetInfo Is Connected " + networkInfo.isConnected());

					Collection<WifiNetworkEntry> lastscans = WifiNetworkScanner.entriesBySsid.values();
					boolean isConnectedToCaptivePortal = false;

					for (WifiNetworkEntry lastScan : lastscans) {
						if (WiFiCenter.isConnectedTo(lastScan.getSsid(), wifimgr)) {

							if (lastScan.getSecurity() == "OPEN") {
								isConnectedToCaptivePortal = true;
								break;
							}
						}
					}

					// Either setting is enough to allow the launch. A receiver context is not an
					// activity, so the intent needs FLAG_ACTIVITY_NEW_TASK.
					if (isConnectedToCaptivePortal && (StoredSettings.isLaunchOnConnectToOpenNetwork(context) || StoredSettings.isLoadDefaultUrl(context))) {
						if (isSureAppRunning()) {
							if (isWifiCenterOnTop(context)) {
								Intent webViewIntent = new Intent(context, CustomWebView.class);
								webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(webViewIntent);
							}
						}

					}
				}

			}
		} catch (Exception ex) {
			FileLogger.logException(ex);
		}
		FileLogger.logExit();
	}

}
