/*
 * Runnable that opens an installed app by package name through its launcher intent, using the
 * shared SureLockSettings context and logging any failure.
 */
package com.zallaren.surelockwear.toolbarwebview;

import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;

class PackageLauncher implements Runnable {
	final String packageName;

	final ToolbarJavascriptInterface owner;

	PackageLauncher(ToolbarJavascriptInterface owner, String packageName) {
		this.owner = owner;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		try {
			// This is null when the package has no launcher activity, so the next line throws and
			// the catch logs it.
			Intent appStartingIntent = SureLockSettings.appConfig.context
					.getPackageManager().getLaunchIntentForPackage(
							this.packageName);
			appStartingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			SureLockSettings.appConfig.context
					.startActivity(appStartingIntent);

		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
