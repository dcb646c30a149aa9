/*
 * Stores the run-once switch for the SingleAppMode user as 1 or 0 and calls onRunOnceDisabled when
 * it is turned off. It always returns true, so the preference keeps every new value.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class SamRunOnceChangeListener implements Preference.OnPreferenceChangeListener {
    final SingleAppMode mode;

    SamRunOnceChangeListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        if (Boolean.valueOf(Boolean.parseBoolean(obj.toString()))) {
            DeviceSettings.setRunOnce(this.mode, this.mode.userName, 1);
        } else {
            DeviceSettings.setRunOnce(this.mode, this.mode.userName, 0);
            this.mode.onRunOnceDisabled();
        }
        return true;
    }
}
