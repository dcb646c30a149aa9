package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class DisableKeyUListener implements Preference.OnPreferenceChangeListener {
    final DisableHardwareKeys screen;

    DisableKeyUListener(DisableHardwareKeys screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(Preference arg0, Object arg1) {
        boolean enabled = (Boolean) arg1;
        SureLockSettings.setDisableKeyU(enabled);
        // Unlike the other key listeners, this passes the new value directly with no key list.
        // refreshPreferences then updates the screen to match.
        SureLockHelper.setHardwareKeysBlocked(
                enabled, (int[]) null);
        screen.updateKeyBoxesEnabled();
        return true;
    }
}
