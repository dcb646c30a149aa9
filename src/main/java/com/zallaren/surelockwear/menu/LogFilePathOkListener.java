/*
 * Applies a log file path typed into the edit dialog, restarting the logger and refreshing the
 * cached key and the summary only when the path actually changed.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class LogFilePathOkListener implements DialogInterface.OnClickListener {
    final LogFilePathClickListener parent;

    LogFilePathOkListener(LogFilePathClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final EditText editText = ((Dialog) dialog).findViewById(android.R.id.edit);
        final String logFilePath = editText.getText().toString().trim();
        // Both sides are trimmed before comparing, so " /a/log" against a stored "/a/log " counts
        // as unchanged and nothing is redone.
        if (!SureLockSettings.instance.getLogFilePath().trim().equals(logFilePath)) {
            SureLockSettings.instance.setLogFilePath(logFilePath);
            CommonUtils.initLogger(SureLockSettings.instance);
            // Read back after setting, so the cache holds whatever the setter stored.
            SureLockHelper.cachedKey = SureLockSettings.instance.getLogFilePath();

            parent.settings.logFilePathPreference.setSummary(
                    "Log File Path : " + SureLockSettings.instance.getLogFilePath());
        }
    }
}
