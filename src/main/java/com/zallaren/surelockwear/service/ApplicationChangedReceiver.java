/*
 * Reacts to package install, update and removal broadcasts. Removals also delete that package's
 * shortcuts. When the changed package is one of LicenseChecker.activeItems, it flags the app lists
 * for reload. It then either refreshes the focused HomeScreen or, with the watchdog preference on
 * and the screen on, restarts the watchdog through the alwaysontop broadcast and starts the
 * accessibility service. Everything runs while holding the lock on activeItems.
 */
package com.zallaren.surelockwear.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.ShortcutDetails;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;
import com.zallaren.surelockwear.menu.AllowedAppList;

import java.util.SortedSet;
import java.util.TreeSet;

public final class ApplicationChangedReceiver extends BroadcastReceiver {

	@Override
	public final  synchronized void onReceive(Context context, Intent intent) {
		boolean packageChanged = false;
		try {
			FileLogger.logMessage("Some Package Changed...");
			synchronized (LicenseChecker.activeItems) {
				// ADDED and REMOVED with REPLACING set are skipped, so an app update is handled
				// once, through PACKAGE_REPLACED.
				if ((intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) || intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
					packageChanged = true;
				} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && !intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
					packageChanged = true;
					if (intent != null && intent.getData() != null) {
						String packageName =  intent.getData().getSchemeSpecificPart();
						
						if(!CommonUtils.isBlank(packageName)) {
							ShortcutDetails.removeForPackage(context, packageName);
						}
					}
				}

				if (packageChanged) {
					FileLogger.logMessage("Some Package Changed...: " + intent.getData().getSchemeSpecificPart());
					HomeScreen.reloadApps = true;
					// Iterates a sorted copy of activeItems rather than the shared set itself.
					SortedSet<LaunchItem> newEntries = new TreeSet<>(LicenseChecker.activeItems);
					String packageName = intent.getData().getSchemeSpecificPart();

					boolean changedAllowedAppUpdated = false;
					if (!CommonUtils.isNullOrEmpty(packageName)){
						for (LaunchItem item : newEntries){
							// Package names are compared case-insensitively, and the loop stops at
							// the first match.
							if (item.packageName.equalsIgnoreCase(packageName)) {
								// One of our allowed apps has been changed,
								// lets reload the apps.
								changedAllowedAppUpdated = true;
								break;
							}
						}
					}
					if (changedAllowedAppUpdated){

						LicenseChecker.pendingEntries.clear();
						HomeScreen.reloadApps = true;
						AllowedAppList.appsChanged = true;
						// A focused HomeScreen refreshes its folders directly. The watchdog path
						// is used only when HomeScreen is absent or not focused.
						if ((HomeScreen.getInstance() != null) && HomeScreen.getInstance().hasWindowFocus()) {
							HomeScreen.requestFolderRefresh();
						} else if (UserPrefs.isWatchDog(context, UserPrefs.userId)) {
							if (SureLockUtils.isScreenOn(context)) {
								context.sendBroadcast(new Intent("com.zallaren.surelock.alwaysontop"));
								LicenseChecker.startAccessibilityService(context);
							}
						}
					}
					else {
						FileLogger.logMessage("No allowed Apps were changed!!");

					}
				}
			}
		} catch (Exception e) {
			// A null action or null data throws inside the try and only gets logged.
			FileLogger.logException(e);
		}

	}
}
