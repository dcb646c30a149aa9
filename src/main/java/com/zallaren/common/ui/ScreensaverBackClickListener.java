/*
 * Handles the back item on the screensaver settings screen. It refuses to leave while a policy is
 * applied, the settings are not compliant and no image path is set; otherwise it closes the search
 * activity if one is open and goes back.
 */
package com.zallaren.common.ui;

import android.preference.Preference;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class ScreensaverBackClickListener implements Preference.OnPreferenceClickListener {
    final ScreensaverSettings settings;
    ScreensaverBackClickListener(ScreensaverSettings settings) {
        this.settings = settings;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (ScreensaverSettings.settings.isPolicyApplied() && !ScreensaverSettings.settings.isCompliant() && CommonUtils.isBlank(ScreensaverSettings.settings.getScreensaverImagePath()))
            Toast.makeText(settings, "Please select a type of screensaver", Toast.LENGTH_LONG).show();
        else {
            if(MainSearchActivity.instance!=null)
                MainSearchActivity.instance.closeActivity();
            settings.onBackPressed();
        }
        // Returns false in both branches, so the click is never marked as handled.
        return false;
    }
}
