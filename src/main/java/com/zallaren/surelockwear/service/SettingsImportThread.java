/*
 * Imports settings from a file path off the calling thread and, when a resultAction is given,
 * broadcasts the outcome with the caller's uuid. In restore mode SettingsImporter reports the
 * status; otherwise the file is imported into SureLockSettings and reloaded, and the result is
 * taken as SUCCESS.
 */
package com.zallaren.surelockwear.service;

import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SettingsImporter;

final class SettingsImportThread extends Thread {
	final String path;
	final Context context;
	final boolean restore;
	final String resultAction;
	final String uuid;

	SettingsImportThread(boolean argRestore, String argFile, Context argContext, String argResultAction, String argUuid) {
		restore = argRestore;
		path = argFile;
		context = argContext;
		resultAction = argResultAction;
		uuid = argUuid;
	}

	@Override
	public void run() {
		try {
			StatusCode result;
			if (restore) {
				result = SettingsImporter.importSettings(path, true);
			}
			else {
				SureLockSettings.importFromFile(path, context);
				SureLockSettings.reloadAfterImport(context);
				result = StatusCode.SUCCESS;
			}

			if (!CommonUtils.isBlank(resultAction)) {
				// Any status other than SUCCESS, including null, maps to 1.
				int res = (result == StatusCode.SUCCESS) ? 0 : 1;
				Intent i = new Intent(resultAction);
				i.putExtra("uuid", uuid);
				i.putExtra("result", res);
				i.putExtra("err_msg", ImportExportSettings.describeImportResult(context, result));
				context.sendBroadcast(i);
			}
		} catch (Exception e) {
			// If the import throws, the exception is only logged and no broadcast is sent.
			FileLogger.logException(e);
		}
	}
}
