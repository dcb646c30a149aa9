/*
 * Checks and saves a new single-app delay value. The value is parsed as an int and stored for the
 * current user when it is at least 100, and the preference summary is rebuilt from the stored
 * value plus the milliseconds text.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class SamDelayChangeListener implements Preference.OnPreferenceChangeListener {
    private final SingleAppMode mode;

    SamDelayChangeListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public boolean onPreferenceChange(Preference preference, Object obj) {
        try {
            int parseInt = Integer.parseInt(String.valueOf(obj));
            // true is returned only here, so the preference accepts the value. Values below 100,
            // such as 50, and text that doesn't parse both fall through to false, and the
            // preference keeps its old value.
            if (parseInt >= 100) {
                DeviceSettings.setSingleAppDelay(this.mode, DeviceSettings.currentUser, parseInt);
                Preference preference2 = this.mode.delayPreference;
                StringBuilder sb = new StringBuilder();
                sb.append(DeviceSettings.getSingleAppDelay(this.mode, DeviceSettings.currentUser));
                sb.append(" ");
                sb.append(this.mode.getResources().getString(R.string.milliseconds));
                preference2.setSummary(sb.toString());
                return true;
            }
        } catch (NumberFormatException unused) {
        }
        return false;
    }
}
