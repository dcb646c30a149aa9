/*
 * Handles the server reply for a cloud export started by CloudExportThread and reports through
 * that thread's handler. A true ResponseResult saves the returned cloud ID in the provider and in
 * the cloud access database, opens the QR code screen for it and posts a what=1 success text. Any
 * other result posts the server's ResponseMessage instead.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.cloud.CloudAccessDb;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.SettingsResultCallback;

import java.util.Date;
import java.util.Dictionary;
import java.util.List;

class CloudExportResponseListener implements SettingsResultCallback {

    private final CloudExportThread parent;

    CloudExportResponseListener(CloudExportThread parent) {
        this.parent = parent;
    }

    @Override
    public void onError(Exception e) {
        parent.settings.sendCloudExportError(parent.handler, e);
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> settings) {
        try {
            // A missing ResponseResult defaults to "false", so such a reply counts as a failure
            // and takes the else branch.
            String result = CommonUtils.getListItemOrDefault(settings, "ResponseResult", 0, String.valueOf(false));
            if (result.equalsIgnoreCase("true")) {
                String cloudId = CommonUtils.getListItem(settings, "ResponseCloudID", 0);
                ImportExportSettings.settingsProvider.setCloudExportId(cloudId);

                // Save identifier to the database
                CloudAccessDb.saveRecord(ImportExportSettings.databaseHelper.getWritableDatabase(), cloudId,
                        1, new Date());

                CloudQRCodeGenerator.qrText = cloudId;
                parent.settings.startActivity(new Intent(parent.settings, CloudQRCodeGenerator.class));

                Message msg = Message.obtain(parent.handler, 1, parent.settings.getResources().getString(StringResourceIds.success_cloud_export) + cloudId);
                parent.handler.sendMessage(msg);
            } else {
                String message = CommonUtils.getListItem(settings, "ResponseMessage", 0);
                Message msg = Message.obtain(parent.handler, 1, message);
                parent.handler.sendMessage(msg);
            }

        } catch (Exception e) {
            // Exceptions from any step above go to sendCloudExportError instead of a what=1
            // message.
            parent.settings.sendCloudExportError(parent.handler, e);

        } finally {
            // Posted after every reply, whether it succeeded, failed or threw;
            // ImportMessageHandler dismisses its dialog on what=2.
            parent.handler.sendMessage(Message.obtain(parent.handler, 2));
        }
    }
}
