/*
 * Saves the usage access warning switch for the current user; enabling it opens the message
 * dialog, and disabling it restores the default summary.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class MiscWarningToggleListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    MiscWarningToggleListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        final boolean enable = Boolean.parseBoolean(newValue.toString());
        DeviceSettings.setEnableUsageAccessWarning(settings, DeviceSettings.currentUser, enable);

        if (enable) {
            // The setting is saved as on before the dialog opens, so it stays on whatever the
            // dialog's outcome, unless the dialog's own handlers change it.
            settings.showUsageAccessMessageDialog();
        } else {
            settings.warningPreference.setSummary(R.string.enableWarningSummary);
        }

        return true;
    }
}
