/*
 * Clears stored settings and then, if no home apps are found, tries in two stages to make them
 * available again, logging each outcome. Any throwable is logged and swallowed, so the caller is
 * never told whether it worked.
 */
package com.zallaren.surelockwear;

import java.util.Arrays;
import java.util.HashSet;

import com.zallaren.WiFiCenter.StoredSettings;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * 
 * resets stored settings and enables disabled Homescreens.
 * 
 *
 */
class HomescreenEnableRunnable implements Runnable {
	final SureLockSettings owner;
	
	HomescreenEnableRunnable(final SureLockSettings owner) {
		this.owner = owner;
	}
	
	
	@Override
	public void run() {
		try {
			
			StoredSettings.clearAll(SureLockSettings.appConfig.context);

			// Re-enable home screens when none are left
			if (SureLockHelper.getInstalledHomeApps().size() == 0) {
				FileLogger.logMessage("Enabling Homescreens ");
				// First attempt: the call runs only for its effect and its return value is ignored
				// before the home app count is checked again.
				SureLockHelper.getAllowedApps();

				// Second attempt: the agent's allowed process names are passed to saveDisabledApps
				// as a set. This is skipped when the array is null or empty.
				if (SureLockHelper.getInstalledHomeApps().size() == 0) {
					FileLogger.logMessage("Failed to Enable Homescreens trying again");
					String[] allowedProcesses2 = SureLockApplication.getAgent(SureLockSettings.appConfig.context).getAllowedProcesses();

					if (allowedProcesses2 != null && allowedProcesses2.length > 0)
					SureLockSettings.saveDisabledApps(new HashSet<String>(Arrays.asList(allowedProcesses2)));
				}

				// Rechecked after either attempt; success is only logged.
				if (SureLockHelper.getInstalledHomeApps().size() > 0)
					FileLogger.logMessage("Disabling all apps worked(Enabled homescreens)");
			}

		} catch (Throwable e) {
			FileLogger.logException(e);
		}
	}
}
