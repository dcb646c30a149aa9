/*
 * Runnable that opens an app by package name and, when restartTask is set, clears that app's
 * existing task so it starts fresh; failures are logged, not thrown.
 */
package com.zallaren.surelockwear.toolbarwebview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class RestartPackageLauncher implements Runnable {

	final String packageName;

	final boolean restartTask;

	final ToolbarJavascriptInterface owner;

	RestartPackageLauncher(ToolbarJavascriptInterface owner, String packageName, boolean restartTask) {
		this.owner = owner;
		this.packageName = packageName;
		this.restartTask = restartTask;
	}

	@TargetApi(11)
	@Override
	public void run() {
		try {
			Intent appStartingIntent = SureLockSettings.appConfig.context.getPackageManager().getLaunchIntentForPackage(this.packageName);
			// Intent.makeRestartActivityTask exists only from API 11, so older devices fall back
			// to a plain launch.
			if ((this.restartTask) && (Build.VERSION.SDK_INT > 10))
				appStartingIntent = Intent.makeRestartActivityTask(appStartingIntent.getComponent());
			// NEW_TASK is needed for the plain-launch path; the restart intent already carries it.
			SureLockSettings.appConfig.context.startActivity(appStartingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
