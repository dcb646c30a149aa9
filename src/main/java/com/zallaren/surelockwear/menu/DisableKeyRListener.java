/*
 * Reacts to a change of the key R preference by saving the new value, then pushing the full
 * hardware key blocking state to the helper.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import org.apache.commons.lang3.ArrayUtils;

class DisableKeyRListener implements Preference.OnPreferenceChangeListener {
    final DisableHardwareKeys screen;

    DisableKeyRListener(DisableHardwareKeys screen) {
        this.screen = screen;
    }

    @Override
    public boolean onPreferenceChange(Preference arg0, Object arg1) {
        SureLockSettings.setDisableKeyR((Boolean) arg1);
        // The disabled key list is read after the new value is saved and converted to an int
        // array. Returning true lets the preference keep the value.
        SureLockHelper.setHardwareKeysBlocked(
                SureLockSettings.isDisableAllHardwareKeys(),
                ArrayUtils.toPrimitive(SureLockHelper.getDisabledHardwareKeys().toArray(
                        new Integer[SureLockHelper.getDisabledHardwareKeys()
                                .size()])));
        return true;
    }
}
