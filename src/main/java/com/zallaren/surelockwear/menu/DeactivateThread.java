/*
 * Background thread that performs deactivation off the UI thread. With a stored activation code it
 * calls ActivationClient.deactivateDevice with a DeactivateCallback, which reports back through
 * the same handler. Without one it works locally: it turns the license file into its backup,
 * clears the license settings, resets the session and posts message 1 itself. Any exception is
 * logged and handed to the menu's reportDeactivationError with the handler.
 */
package com.zallaren.surelockwear.menu;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zallaren.common.tool.ActivationClient;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

import java.io.File;

class DeactivateThread extends Thread {

    final MainMenu menu;
    final Handler handler;

    DeactivateThread(MainMenu surelockWearMenuClass, Handler threadHandler) {
        super();
        menu = surelockWearMenuClass;
        handler = threadHandler;
    }
    @Override
    public void run() {
        try {
            if (!CommonUtils.isNullOrEmpty(SureLockSettings.settings.getActivationCode())) {
                ActivationClient.deactivateDevice(SureLockSettings.settings.getActivationCode(), menu, SureLockSettings.settings, new DeactivateCallback(this));
            } else {
                // No activation code: move the license file to its backup and clear the stored license
                File file = new File(Environment.getExternalStorageDirectory(), "examplevendor_surefox.lic_bak");
                // An old backup is removed first so the rename below has a free target.
                if (file != null && file.exists() && file.canWrite())
                    file.delete();
                // The boolean from renameTo is ignored, so the settings are cleared even when no
                // license file exists.
                new File(Environment.getExternalStorageDirectory(), "examplevendor_surefox.lic").renameTo(file);
                SureLockSettings.settings.setActivationCode("");
                SureLockSettings.settings.setLicenseKey("");
                SureLockSettings.settings.setLicenseDetails("");
                SureLockSettings.settings.setActivated(false);
                // Unlike the server path in DeactivateCallback, this local path resets the session
                // instead of calling LicenseManager.
                SureLockSettings.settings.resetSession();
                handler.sendMessage(Message.obtain(handler, 1, menu.getResources().getString(R.string.success_deactivate)));
            }
        } catch (Exception e) {
            FileLogger.logException(e);
            menu.reportDeactivationError(handler, e);
        }
    }
}
