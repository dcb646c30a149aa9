/*
 * Preference click listener that records the current system idle timeout as the display timeout
 * for the menu's user before opening dialog 21. Storing the timeout first means the dialog opens
 * after the current value is saved.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class Dialog21ClickListener implements Preference.OnPreferenceClickListener {

    final MainMenu menu;
    Dialog21ClickListener(MainMenu surelockWearMenuClass) {
        super();
        menu = surelockWearMenuClass;
    }
    @Override
    public final boolean onPreferenceClick(
            Preference preference) {
        SureLockHelper.saveDisplayTimeout(menu, menu.userName,
                DeviceSettings.getSystemIdleTimeout(menu, menu.userName));
        menu.showDialog(21);
        return false;
    }
}
