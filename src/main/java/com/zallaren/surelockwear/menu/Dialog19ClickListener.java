/*
 * Preference click listener that saves the system idle timeout of the menu's current user as that
 * user's display timeout and then opens the menu's dialog 19. It returns false so the click is not
 * treated as consumed.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class Dialog19ClickListener implements Preference.OnPreferenceClickListener {
    final MainMenu menu;

    Dialog19ClickListener(MainMenu surelockWearMenuClass) {
        super();
        menu = surelockWearMenuClass;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SureLockHelper.saveDisplayTimeout(menu, menu.userName, DeviceSettings.getSystemIdleTimeout(menu, menu.userName));
        menu.showDialog(19);
        return false;
    }
}
