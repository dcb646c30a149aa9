/*
 * Keeps the com.nixwear package running from inside another app. startWatchDog creates and starts
 * one NixWatchDog, unless the current package is com.nixwear itself, and stores it in instance.
 * Its run loop calls startNixService once an hour for as long as it is still the stored instance.
 * Each of those calls sends a COMMUNICATOR broadcast and starts a NixServiceVerifier. Thirty
 * seconds later the verifier calls isNixRunning and, if that returns false, opens the package's
 * launcher activity. The shared context comes from ImportExportSettings.settingsProvider.
 */
package com.zallaren.watchdogutil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

import java.util.List;

public class NixWatchDog extends Thread {
	/**
	 * A new call to startWatchDog replaces this, and the older thread then leaves its loop after
	 * its current sleep.
	 */
	private static NixWatchDog instance = null;

	/**
	 * Starts the watchdog unless running inside com.nixwear
	 */
	public static void startWatchDog() {
		try {
			FileLogger.logMessage("#startNixWatchDog 1");
			if (ImportExportSettings.settingsProvider != null && ImportExportSettings.settingsProvider.context != null
					&& !ImportExportSettings.settingsProvider.context.getPackageName()
							.equals("com.nixwear")) {
				instance = new NixWatchDog();
				instance.start();
				FileLogger.logMessage("#startNixWatchDog 2");
			}
			FileLogger.logMessage("#startNixWatchDog 3");
		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}

	private NixWatchDog() {
	}

	private void startNixService() {
		FileLogger.logMessage("#startNixService 1");
		if (ImportExportSettings.settingsProvider == null || ImportExportSettings.settingsProvider.context == null)
			return;

		FileLogger.logMessage("#startNixService 2");
		Intent intent = new Intent("com.nixwear.COMMUNICATOR");
		if (Build.VERSION.SDK_INT >= 12) {
			// Lets the broadcast reach the package even while it is in the stopped state.
			intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			FileLogger.logMessage("#startNixService 3");
		}
		ImportExportSettings.settingsProvider.context.sendBroadcast(intent);
		FileLogger.logMessage("#startNixService 4");
		new NixServiceVerifier(this).start();

	}

	/**
	 * Checks whether a com.nixwear service is running
	 */
	final boolean isNixRunning() {
		if (!CommonUtils.isBlank("com.nixwear")) {
			ActivityManager am = (ActivityManager) ImportExportSettings.settingsProvider.context.getSystemService(Context.ACTIVITY_SERVICE);
			// Matches only services whose process name equals the package name exactly.
			List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(9999);
			for (ActivityManager.RunningServiceInfo service : list) {
				if (service.process.equals("com.nixwear")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void run() {
		// Exceptions from a start attempt or an interrupted sleep are logged, and the loop goes
		// on.
		while (instance == this) {
			try {
				startNixService();
			} catch (Exception e) {
				FileLogger.logException(e);
			}

			try {
				sleep(3600000);
			} catch (Exception e) {
				FileLogger.logException(e);
			}
		}
	}
}
