/*
 * Stores the switch's new value as the per-user SDP calculation setting, and returns true so the
 * preference persists it too.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class MiscFlagChangeListener implements Preference.OnPreferenceChangeListener {
    final MiscSettings settings;

    MiscFlagChangeListener(MiscSettings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, Object newValue) {
        DeviceSettings.setUseSDPCalculation(settings, DeviceSettings.currentUser, Boolean.parseBoolean(newValue.toString()));

        return true;
    }
}
