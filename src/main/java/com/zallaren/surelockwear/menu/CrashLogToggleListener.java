/*
 * Reacts to the auto-report crash log switch: turning it on asks for confirmation through a Yes/No
 * dialog, while turning it off saves the setting at once.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.preference.Preference;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class CrashLogToggleListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    CrashLogToggleListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean enable = Boolean.parseBoolean(newValue.toString());
        // Returning true lets the box show as checked while the dialog is open; the No handler
        // unchecks it again if the user declines.
        if (enable) {
            new AlertDialog.Builder(settings)
                    .setMessage(R.string.auto_report_crash_log_message)
                    .setPositiveButton("Yes", new CrashLogYesListener(this, enable))
                    .setNegativeButton("No", new CrashLogNoListener(this, enable))
                    .show();
        } else {
            SureLockSettings.instance.setAutoReportCrashLog(enable);
        }
        return true;
    }
}
