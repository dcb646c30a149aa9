/*
 * Turns file logging on or off, enables the path preference only while logging is on, and restarts
 * the logger so the change takes effect.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class LogFileToggleListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    LogFileToggleListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean enable = Boolean.parseBoolean(newValue.toString());
        SureLockSettings.instance.setLogFileEnabled(enable);
        settings.logFilePathPreference.setEnabled(enable);
        // Runs after the flag is saved, so the logger reads the new state.
        CommonUtils.initLogger(SureLockSettings.instance);

        // The summary shows the path when logging is enabled and a hint string when it is
        // disabled.
        if (enable) {
            settings.logFilePathPreference.setSummary(
                    "Log File Path : " + SureLockSettings.instance.getLogFilePath());
        } else {
            settings.logFilePathPreference.setSummary(R.string.enable_log_info);
        }
        return true;
    }
}
