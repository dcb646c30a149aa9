/*
 * Opens an edit dialog for the log file path, prefilled with the current path; the OK handler
 * applies the edited value.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.preference.Preference;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class LogFilePathClickListener implements Preference.OnPreferenceClickListener {
    final MiscSettings settings;

    LogFilePathClickListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Editability comes from the settings, and the result of the above-lock-screen check for
        // this activity is handed to the dialog helper.
        final AlertDialog dialog = CommonUtils.createEditDialog(settings, SureLockSettings.instance.getLogFilePath(),
                SureLockSettings.instance.isLogFileEditable(), DeviceSettings.isAboveLockScreen(settings, ""), true, new LogFilePathOkListener(this));

        dialog.setTitle(R.string.log_file_path_setting);
        dialog.show();

        // Returning false leaves the default click handling in place.
        return false;
    }
}
