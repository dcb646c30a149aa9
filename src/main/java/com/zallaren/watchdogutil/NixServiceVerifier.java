/*
 * Thread started by NixWatchDog after each broadcast. It waits, checks whether a com.nixwear
 * service runs and, if none does, opens that package's launcher activity.
 */
package com.zallaren.watchdogutil;

import android.content.Intent;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;

class NixServiceVerifier extends Thread {
	final NixWatchDog watchDog;

	NixServiceVerifier(NixWatchDog watchDog){
		this.watchDog = watchDog;
	}
	@Override
	public void run()  {
		try {
			// Waits 30 seconds so the broadcast has time to start the service before the check.
			sleep(30000);
			FileLogger.logMessage("#startNixService verifying nixwear service is running");
			if (!watchDog.isNixRunning()) {
				FileLogger.logMessage("#startNixService Nix is not running");
				Intent intent = ImportExportSettings.settingsProvider.context
						.getPackageManager()
						.getLaunchIntentForPackage("com.nixwear");
				// The launch intent is null when the package is absent or has no launcher
				// activity.
				if (intent != null) {
					ImportExportSettings.settingsProvider.context
							.startActivity(intent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					FileLogger.logMessage("#startNixService started Nix activtiy using  getLaunchIntentForPackage");
				}
			}
		} catch (Throwable th) {
			FileLogger.logException(th);
		}
	}
}
