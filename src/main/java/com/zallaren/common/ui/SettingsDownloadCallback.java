/*
 * Receives the cloud settings response for SettingsDownloadThread. If ResponseResult is "true",
 * the ResponseSettingsXML text is applied through settingsProvider, and the resulting status goes
 * to the parent's messageHandler as message 1006, the same way the file import reports it.
 * Otherwise the response message and error code go to the thread's handler as message 1.
 * Exceptions are reported through sendCloudExportError, and each onSettingsReceived call ends by
 * sending message 2 to the thread's handler.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.tool.StatusCode;

import java.util.Dictionary;
import java.util.List;

class SettingsDownloadCallback implements SettingsResultCallback {
    // Captured parent instance.
    final SettingsDownloadThread thread;

    SettingsDownloadCallback(final SettingsDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onError(Exception e) {
        thread.settings.sendCloudExportError(thread.handler, e);
    }

    @Override
    public void onSettingsReceived(Dictionary<String, List<String>> response) {
        try {
            // A missing ResponseResult defaults to "false", and the match ignores case, so "TRUE"
            // also counts as success.
            if (CommonUtils.getListItemOrDefault(response, "ResponseResult", 0,
            		String.valueOf(false)).equalsIgnoreCase("true")) {
                String settings = CommonUtils.getListItem(response,
                        "ResponseSettingsXML", 0);
                if (settings != null) {
                    if (!settings.equals("")) {
                        // Only a SUCCESS status resets the session; any status, even null, is
                        // still sent to the UI.
                        StatusCode importStatus = ImportExportSettings.settingsProvider
                                .getSettingSnapshot(settings, false);
                        if (importStatus != null
                                && importStatus == StatusCode.SUCCESS) {
                            ImportExportSettings.settingsProvider.resetSession();
                        }
                        // Send the status to the UI thread
                        Message msg = new Message();
                        msg.what = 1006;
                        msg.obj = importStatus;
                        thread.settings.messageHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 1006;
                        // An empty XML string is reported as FILE_IS_EMPTY, while an absent one
                        // falls to FILE_NOT_FOUND below.
                        msg.obj = StatusCode.FILE_IS_EMPTY;
                        thread.settings.messageHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1006;
                    msg.obj = StatusCode.FILE_NOT_FOUND;
                    thread.settings.messageHandler.sendMessage(msg);
                }
            } else {
            	
            	// The error text is the message, then the error_code_concat resource string, then
            	// the code. If either value is null, concat throws and the catch reports it
            	// through sendCloudExportError instead.
            	final String responseMessage = CommonUtils.getListItem(response,"ResponseMessage", 0);
            	final String responseErrorCode = CommonUtils.getListItem(response,"ResponseErrorCode", 0);
                // Report the error message.
            	thread.handler.sendMessage(Message.obtain(thread.handler, 1,
                		responseMessage.concat(thread.settings.getResources().getString(StringResourceIds.error_code_concat)).concat(responseErrorCode)));
            }

        } catch (Exception e) {
        	thread.settings.sendCloudExportError(thread.handler, e);
        } finally {
            // Sent in finally, so message 2 follows both the success path and any error report,
            // letting the handler close its progress dialog.
            thread.handler.sendMessage(Message
                    .obtain(thread.handler, 2));
        }
    }
}
