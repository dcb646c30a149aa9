/*
 * Reads the settings file at the shared static importPath on its own thread, clears that path,
 * applies the content through settingsProvider, and posts the outcome to the parent's
 * messageHandler as message 1006 with a StatusCode. Null content becomes FILE_NOT_FOUND, an empty
 * string becomes FILE_IS_EMPTY, and anything else gets the snapshot's own status; a SUCCESS status
 * resets the session before the message is sent.
 */
package com.zallaren.common.ui;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.StatusCode;

class SettingsFileImportThread extends Thread {
    // Captured parent instance.
    final ImportExportSettings settings;

    SettingsFileImportThread(final ImportExportSettings settings) {
        this.settings = settings;
    }

    /**
     * Thread for importing settings from File.
     *
     */
    



        @Override
        public synchronized void run() {
            String settings = CommonUtils.readConfigFile(ImportExportSettings.importPath);
            // Cleared once read, so a later run without a newly set path reads an empty path.
            ImportExportSettings.importPath="";
            if (settings != null) {
                if (!settings.equals("")) {
                    
                    StatusCode importStatus = ImportExportSettings.settingsProvider.getSettingSnapshot(settings, false);
                    // The session reset runs on this worker thread, before the UI thread is told
                    // the result.
                    if(importStatus!=null &&importStatus==StatusCode.SUCCESS){
                        ImportExportSettings.settingsProvider.resetSession();
                    }
                    
                    //Send the status to the UI thread
                    Message msg = new Message();
                    msg.what = 1006;
                    // May be null when the snapshot gives no status; the message is still sent.
                    msg.obj = importStatus;
                    this.settings.messageHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1006;
                    msg.obj = StatusCode.FILE_IS_EMPTY;
                    this.settings.messageHandler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 1006;
                msg.obj = StatusCode.FILE_NOT_FOUND;
                this.settings.messageHandler.sendMessage(msg);
            }
        }
    }
