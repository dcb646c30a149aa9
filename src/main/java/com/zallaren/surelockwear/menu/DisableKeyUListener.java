package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import org.apache.commons.lang3.ArrayUtils;

class DisableKeyUListener implements Preference.OnPreferenceChangeListener {
    final DisableHardwareKeys screen;

    DisableKeyUListener(DisableHardwareKeys screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(Preference arg0, Object arg1) {
        boolean enabled = (Boolean) arg1;
        SureLockSettings.setDisableKeyU(enabled);
        // This passes the new value directly, with the stored key list as the other key
        // listeners do. updateKeyBoxesEnabled then updates the screen to match.
        SureLockHelper.setHardwareKeysBlocked(
                enabled, ArrayUtils.toPrimitive(SureLockHelper.getDisabledHardwareKeys().toArray(
                        new Integer[SureLockHelper.getDisabledHardwareKeys().size()])));
        screen.updateKeyBoxesEnabled();
        return true;
    }
}
