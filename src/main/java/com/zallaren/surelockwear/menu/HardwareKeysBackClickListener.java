/*
 * Handles the back preference on the hardware keys screen: it closes the open search activity, if
 * there is one, then performs a back press on the screen.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.MainSearchActivity;

/**
 * Listener class for clicks on the Back Button.
 *
 */
class HardwareKeysBackClickListener implements Preference.OnPreferenceClickListener {

    final DisableHardwareKeys screen;

    HardwareKeysBackClickListener(DisableHardwareKeys screen) {
        this.screen = screen;
    }

    /**
     * Listener for PreferenceClick event.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {

        // The null check covers the case where no search activity instance exists.
        if (MainSearchActivity.instance != null) {
            MainSearchActivity.instance.closeActivity();
        }

        screen.onBackPressed();
        // Returning true marks the click as handled.
        return true;
    }
}
