/*
 * Validates the settings timeout entered in a preference, saves it, confirms the change with a
 * dialog, and resyncs the preference from the stored value.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class MiscTimeoutChangeListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;
    final PreferenceActivity activity;

    MiscTimeoutChangeListener(MiscSettings settings, PreferenceActivity activity) {
        this.settings = settings;
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        try {
            final int timeout = Integer.parseInt(newValue.toString());
            // 0 is accepted and saved without confirmation; 1 to 29, any negative value and
            // unparsable text show dialog 1006 and save nothing; 30 and above are saved and
            // confirmed.
            if (timeout < 30 && timeout != 0) {
                settings.showDialog(1006);
            } else {
                SureLockSettings.setEnterSettingsTimeout(timeout);
                if (timeout != 0) {
                    // Built on the activity passed in rather than on the settings screen, with an
                    // OK button that only closes it.
                    new AlertDialog.Builder(activity)
                            .setPositiveButton(R.string.ok, null)
                            .setMessage(settings.getSettingsChangedMessage())
                            .setTitle(R.string.settings_changed)
                            .show();
                }
            }
        } catch (NumberFormatException e) {
            settings.showDialog(1006);
            FileLogger.logException(e);
        }
        settings.timeoutPreference.setSummary(settings.getTimeoutSummary());
        settings.timeoutPreference.setDefaultValue(SureLockSettings.getEnterSettingsTimeout());
        settings.timeoutPreference.setText(String.valueOf(SureLockSettings.getEnterSettingsTimeout()));
        // Returning false keeps the preference from persisting newValue; the text set above shows
        // the saved timeout instead.
        return false;
    }
}
