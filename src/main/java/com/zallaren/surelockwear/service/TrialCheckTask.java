/*
 * A timer task that shows the TrialMessageNew screen while LicenseManager.isLicenseValid() returns
 * true and either no global config is loaded or its trialPopup setting is on. It skips a tick
 * while HomeScreen is locked or loading, or when the top activity is already SubscriberDetail or
 * TrialMessageNew, so the popup is not stacked. When the licence or config conditions fail, it
 * stops the service's idle timer instead.
 */
package com.zallaren.surelockwear.service;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.TrialMessageNew;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.LicenseManager;

import java.util.List;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

final class TrialCheckTask extends TimerTask {
	public void run() {

		String topActivityClassName = null;
		// Any failure reading the top task, including one from a null service instance, is logged
		// and leaves the class name null.
		try {
			ActivityManager am = (ActivityManager)SureLockService.instance.getSystemService(Context.ACTIVITY_SERVICE);
			List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(1);

			ComponentName ar = taskInfo.get(0).topActivity;
			topActivityClassName =  ar.getClassName();

			FileLogger.logMessage("Top Activity : " + topActivityClassName);
		}
		catch (Throwable e1) {
			FileLogger.logException(e1);
		}

		if (SureLockService.instance != null && (!SureLockHelper.isGlobalConfigLoaded() || ConfigLoader.getSettings().sureLock.trialPopup) && LicenseManager.isLicenseValid()) {

			if(!HomeScreen.isLockActive() && !HomeScreen.homeLoading) {
				// containsIgnoreCase returns false for a null name, so an unknown top activity
				// does not block the popup.
				if(!StringUtils.containsIgnoreCase(topActivityClassName, "SubscriberDetail") && !StringUtils.containsIgnoreCase(topActivityClassName, "TrialMessageNew" ))
				{
					try {
						SureLockService.instance.startActivity(new Intent(SureLockService.instance, TrialMessageNew.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND));
					} catch (ActivityNotFoundException e) {
						FileLogger.logException(e);
					} catch (Throwable e) {
						FileLogger.logException(e);
					}
				}
			}
		} else {
			SureLockService.stopIdleTimer();
		}

	}

}
