package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.FileLogger;

// Runnable that resets the settings and reports the result to the handler.
class SettingsApplyRunnable implements Runnable {
    // Captured parent instance.
    final ImportExportSettings settings;

    // The handler to which the messages right be sent on completion.
    final Handler handler;

    // Constructor with parent instance and handler.
    SettingsApplyRunnable(final ImportExportSettings settings, final Handler handler) {
        this.settings = settings;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Message sent to the handler when everything is done.
        Message msg = new Message();
        msg.what = 2;
        try {
            // Console printing is switched off before the reset and isn't restored afterwards.
            FileLogger.printToConsole = false;
          //Lock screen before clear session
            ImportExportSettings.settingsProvider.lockScreen();

            ImportExportSettings.settingsProvider.clearPreferences();
            ImportExportSettings.settingsProvider.resetSession();
        } catch (Exception e) {
            FileLogger.logException(e);
            // 1011 marks failure; on success obj stays null. The message is sent in either case.
            msg.obj = 1011;
        } finally {

            // Send completion notice to the looper.
            handler.sendMessage(msg);
        }
    }
}
