/*
 * Turns the cloud server's reply to a settings import into handler messages. If ResponseResult is
 * "true", the returned XML is imported and, on success, applied; a message 1006 carrying a
 * StatusCode then goes to the activity's handler. Any other result sends message 1, with the
 * server's text, to the thread's handler. Message 2 then follows on the thread's handler in every
 * case.
 */
package com.zallaren.surelockwear;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.StatusCode;
import com.zallaren.common.ui.ImportExportSettings;

import java.util.Dictionary;
import java.util.List;

class CloudImportCallback implements SettingsResultCallback {
    final CloudImportThread thread;

    CloudImportCallback(CloudImportThread thread) {
        this.thread = thread;
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> result) {
        try {
            // A reply without ResponseResult defaults to "false", so it is handled as a failure
            // and its ResponseMessage is shown.
            final String cloudSucess = CommonUtils.getListItemOrDefault(result, "ResponseResult", 0, String
                    .valueOf(false));
            if (cloudSucess.equalsIgnoreCase("true")) {
                final String cloudXML = CommonUtils.getListItem(result, "ResponseSettingsXML", 0);
                FileLogger.logMessage("SETTINGS FILE IMPORTED FROM CLOUD ID: " + NewCloudImport.cloudId + "\n " + cloudXML);
                // A null XML is reported as FILE_NOT_FOUND and an empty one as FILE_IS_EMPTY, both
                // through message 1006.
                if (cloudXML != null) {
                    if (!cloudXML.equals("")) {
                        StatusCode importSuccess = ImportExportSettings.settingsProvider.importSettings(cloudXML, false);
                        // Settings are applied only on SUCCESS. Any other code, including null, is
                        // still passed on in the message.
                        if (importSuccess != null && importSuccess == StatusCode.SUCCESS) {
                            ImportExportSettings.settingsProvider.applySettings();
                        }
                        Message msg = new Message();
                        msg.what = 1006;
                        msg.obj = importSuccess;
                        thread.activity.handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1006;
                        msg.obj = StatusCode.FILE_IS_EMPTY;
                        thread.activity.handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1006;
                    msg.obj = StatusCode.FILE_NOT_FOUND;
                    thread.activity.handler.sendMessage(msg);
                }
            }else{
            	final String message = CommonUtils.getListItem(result, "ResponseMessage", 0);
            	thread.handler.sendMessage(Message.obtain(thread.handler, 1, message));
            }

        } catch (Exception ex) {
            thread.activity.reportImportResult(thread.handler, ex);
        } finally {
            // The finally block sends message 2 after success, a server failure or an exception
            // alike, including after reportImportResult has run.
            thread.handler.sendMessage(Message.obtain(thread.handler, 2));
        }
    }

    @Override
    public void onError(final Exception ex) {
        // Errors raised before a reply arrives go to the activity's reportImportResult with the
        // thread's handler; no message 2 is sent from here.
        thread.activity.reportImportResult(thread.handler, ex);
    }
}
