/*
 * Turns the server reply to a cloud export into UI messages for ExistingCloudImportExport. On
 * success it stores the returned cloud ID, records it in the cloud access table, asks the
 * activity's handler to refresh history and posts a success text as what 1. Otherwise it posts the
 * server's message as what 1. Each reply then ends with what 2 from the finally block.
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

class ExistingCloudExportCallback implements SettingsResultCallback {

    final ExistingCloudExportThread existingCloudExportThread;

    ExistingCloudExportCallback(ExistingCloudExportThread existingCloudExportThread) {
        this.existingCloudExportThread = existingCloudExportThread;
    }

    @Override
    public void onError(Exception e) {
        this.existingCloudExportThread.importExport.sendExportError(this.existingCloudExportThread.handler, e);
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> dict) {
        try {
            String result;
            result = CommonUtils.getListItemOrDefault(dict, "ResponseResult", 0, String.valueOf(false));
            // Case is ignored, so "TRUE" passes; any other text, including the "false" default,
            // takes the failure branch.
            if (result.equalsIgnoreCase(String.valueOf(true))) {
                // get the cloud ID and save the record to DB
                String cloudId = CommonUtils.getListItem(dict, "ResponseCloudID", 0);
                ImportExportSettings.settingsProvider.setCloudExportId(cloudId);
                SQLiteDatabase sqLiteDatabase = ImportExportSettings.databaseHelper.getWritableDatabase();
                CloudAccessDb.saveRecord(sqLiteDatabase, cloudId, 1, new Date());
                // In ExistingCloudImportHandler, what 3 reloads the log entries and redraws the
                // history page.
                this.existingCloudExportThread.importExport.handler.sendEmptyMessage(3);
                this.existingCloudExportThread.handler.sendMessage(Message.obtain(this.existingCloudExportThread.handler, 1,
                        this.existingCloudExportThread.importExport.getResources().getString(StringResourceIds.success_cloud_export) + cloudId));

            } else {
                result = CommonUtils.getListItem(dict, "ResponseMessage", 0);
                this.existingCloudExportThread.handler.sendMessage(Message.obtain(this.existingCloudExportThread.handler, 1, result));
            }
        } catch (Exception e) {
            this.existingCloudExportThread.importExport.sendExportError(this.existingCloudExportThread.handler, e);
        } finally {
            // This is queued after any what 1 sent above, so on one looper the result is shown
            // before the progress dialog is dismissed.
            this.existingCloudExportThread.handler.sendMessage(Message.obtain(this.existingCloudExportThread.handler, 2));
        }
    }
}
