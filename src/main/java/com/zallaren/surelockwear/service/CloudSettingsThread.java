/*
 * Starts an asynchronous cloud settings import for one cloud ID, using appConfig's context and the
 * shared settingsProvider. The CloudSettingsResponseListener reads cloudId back from this thread,
 * and exceptions from starting the import are logged.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockSettings;

final class CloudSettingsThread extends Thread {
	final String cloudId;

	CloudSettingsThread(String argCloudId) {
		cloudId = argCloudId;
	}

	@Override
	public void run() {
		try {
			CloudSettings.importSettingsAsync(cloudId, SureLockSettings.appConfig.context, ImportExportSettings.settingsProvider, new CloudSettingsResponseListener(this), false);
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}
}
