/*
 * Turns the server reply to a cloud import into either a StatusCode or a plain message. A
 * StatusCode goes as what 1006 to the activity's handler, and the server's message goes as what 1
 * to the import thread's handler. A successful reply's XML is applied through getSettingSnapshot,
 * and the session is reset only when that returns SUCCESS. Every reply ends with what 2 to the
 * thread's handler from the finally block.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.StatusCode;

import java.util.Dictionary;
import java.util.List;

class ExistingCloudImportCallback implements SettingsResultCallback {

    final ExistingCloudImportThread existingCloudImportThread;

    ExistingCloudImportCallback(ExistingCloudImportThread existingCloudImportThread) {
        this.existingCloudImportThread = existingCloudImportThread;
    }

    @Override
    public void onError(Exception e) {
        this.existingCloudImportThread.importExport.sendImportError(this.existingCloudImportThread.handler, e);
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> dict) {

        try {
            String result;
            result = CommonUtils.getListItemOrDefault(dict, "ResponseResult", 0, String.valueOf(false));
            // Case is ignored; any text other than "true", including the "false" default, goes to
            // the failure branch.
            if (result.equalsIgnoreCase(String.valueOf(true))) {
                // import the XML file
                String settingsFileXml = CommonUtils.getListItem(dict, "ResponseSettingsXML", 0);
                // String concatenation prints a null XML as the text null, so this log line does
                // not throw before the null check.
                FileLogger.logMessage("SETTINGS FILE IMPORTED FROM CLOUD ID: " + ExistingCloudImportExport.cloudId + "\n" + " " + settingsFileXml);
                // Outcomes: a null XML gives FILE_NOT_FOUND, an empty one gives FILE_IS_EMPTY, and
                // anything else gives the snapshot result.
                if (settingsFileXml == null) {
                    //Show import not found message
                    Message importFileNotFoundMsg = new Message();
                    importFileNotFoundMsg.what = 1006;
                    importFileNotFoundMsg.obj = StatusCode.FILE_NOT_FOUND;
                    this.existingCloudImportThread.importExport.handler.sendMessage(importFileNotFoundMsg);
                } else {
                    if (settingsFileXml.equals("")) {
                        //Show file is empty message
                        Message importFileIsEmpty = new Message();
                        importFileIsEmpty.what = 1006;
                        importFileIsEmpty.obj = StatusCode.FILE_IS_EMPTY;
                        this.existingCloudImportThread.importExport.handler.sendMessage(importFileIsEmpty);
                    } else {

                        StatusCode importResult = ImportExportSettings.settingsProvider.getSettingSnapshot(settingsFileXml, false);

                        // A null importResult is still sent as the message object;
                        // ExistingCloudImportHandler then shows the cannot-read toast.
                        if (importResult != null) {
                            if (importResult == StatusCode.SUCCESS) {
                                ImportExportSettings.settingsProvider.resetSession();
                            }
                        }

                        Message m = new Message();
                        m.what = 1006;
                        m.obj = importResult;
                        this.existingCloudImportThread.importExport.handler.sendMessage(m);
                    }
                }
            } else {
                result = CommonUtils.getListItem(dict, "ResponseMessage", 0);
                this.existingCloudImportThread.handler.sendMessage(Message.obtain(this.existingCloudImportThread.handler, 1, result));
            }
        } catch (Exception e) {
            this.existingCloudImportThread.importExport.sendImportError(this.existingCloudImportThread.handler, e);
        } finally {
            // Because this is in the finally block, what 2 reaches the thread's handler on every
            // path of this method, after any what 1.
            this.existingCloudImportThread.handler.sendMessage(Message.obtain(this.existingCloudImportThread.handler, 2));
        }
    }
}
