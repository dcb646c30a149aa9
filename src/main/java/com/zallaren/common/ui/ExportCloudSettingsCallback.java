/*
 * Turns the server reply to an export started from ExportCloudSettings into messages for the
 * export thread's handler. On success it stores the returned cloud ID, records it in the cloud
 * access table, marks the cloud as used once and posts a success text as what 1. Otherwise it
 * posts the server's message as what 1. Each reply ends with what 2 from the finally block.
 */
package com.zallaren.common.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import java.util.Date;
import java.util.Dictionary;
import java.util.List;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.SettingsResultCallback;

class ExportCloudSettingsCallback implements SettingsResultCallback {

    final ExportCloudSettingsThread settingsThread;

    ExportCloudSettingsCallback(ExportCloudSettingsThread exportCloudSettingsThread) {
        settingsThread = exportCloudSettingsThread;
    }

    @Override
    public void onError(Exception e) {
        settingsThread.settings.reportExportError(settingsThread.handler, e);
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> dict) {

        try {
            String result;
            result = CommonUtils.getListItemOrDefault(dict, "ResponseResult", 0, String.valueOf(false));
            // Case is ignored; any value other than "true", including the "false" default, counts
            // as failure.
            if (result.equalsIgnoreCase(String.valueOf(true))) {
                // get the cloud ID and save the record to DB
                String cloudId = CommonUtils.getListItem(dict, "ResponseCloudID", 0);
                ImportExportSettings.settingsProvider.setCloudExportId(cloudId);
                SQLiteDatabase sqLiteDatabase = ImportExportSettings.databaseHelper.getWritableDatabase();
                CloudAccessDb.saveRecord(sqLiteDatabase, cloudId, 1, new Date());
                // This is set only on the success path, after the database record is saved.
                ImportExportSettings.settingsProvider.setCloudUsedOnce(true);
                settingsThread.handler.sendMessage(Message.obtain(settingsThread.handler, 1,
                        settingsThread.settings.getResources().getString(StringResourceIds.success_cloud_export) + cloudId));
            } else {
                result = CommonUtils.getListItem(dict, "ResponseMessage", 0);
                settingsThread.handler.sendMessage(Message.obtain(settingsThread.handler, 1, result));
            }
        } catch (Exception e) {
            // Errors here, including a failed database write, go to reportExportError, and the
            // finally block still sends what 2.
            settingsThread.settings.reportExportError(settingsThread.handler, e);
        } finally {
            settingsThread.handler.sendMessage(Message.obtain(settingsThread.handler, 2));
        }
    }
}
