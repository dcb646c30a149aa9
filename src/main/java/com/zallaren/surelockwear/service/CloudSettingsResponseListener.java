/*
 * Applies settings fetched from the cloud for a CloudSettingsThread's cloud ID. When the reply's
 * ResponseResult is "true" and ResponseSettingsXML is non-empty, the XML goes to
 * settingsProvider.getSettingSnapshot, and the session is reset only when that call returns
 * SUCCESS. Any exception while handling the reply is caught and logged.
 */
package com.zallaren.surelockwear.service;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.ImportExportSettings;

import java.util.Dictionary;
import java.util.List;

class CloudSettingsResponseListener implements SettingsResultCallback  {
	final CloudSettingsThread owner;

	CloudSettingsResponseListener(CloudSettingsThread argOwner) {
		owner = argOwner;
	}

	@Override
	public void onError(Exception exception) {
	}

	@Override
	public void onSettingsReceived(Dictionary<String, List<String>> data) {
		try {
			// A missing ResponseResult defaults to "false", so nothing is applied.
			String res = CommonUtils.getListItemOrDefault(data, "ResponseResult", 0, String.valueOf(false));
			if (res.equalsIgnoreCase("true")) {
				String settingsXml = CommonUtils.getListItem(data, "ResponseSettingsXML", 0);
				FileLogger.logMessage("SETTINGS FILE IMPORTED FROM CLOUD ID: "+ owner.cloudId);
				// Null or empty XML is skipped, leaving the current settings untouched.
				if(settingsXml !=null && !settingsXml.isEmpty()){
					StatusCode result = ImportExportSettings.settingsProvider.getSettingSnapshot(settingsXml, false);
					if (result != null && result == StatusCode.SUCCESS) {
						ImportExportSettings.settingsProvider.resetSession();
					}
				}
			}
			else {
				String resMsg = CommonUtils.getListItem(data, "ResponseMessage", 0);
			}
		} catch (Exception e) {
			FileLogger.logException(e);
		}
	}

}
