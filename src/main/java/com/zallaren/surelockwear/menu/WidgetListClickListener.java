/*
 * Preference click listener for the widget list. When SureLockSettings reports widgets enabled, it
 * opens AllowedWidgetList for the menu's current user, passed as the UserName extra and kept out
 * of recents. Otherwise it shows the menu's dialog 29, and it returns false either way.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

import com.zallaren.surelockwear.SureLockSettings;

class WidgetListClickListener implements Preference.OnPreferenceClickListener {

    final MainMenu menu;
    WidgetListClickListener(MainMenu surelockWearMenuClass) {
        super();
        menu = surelockWearMenuClass;
    }
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (SureLockSettings.isEnableWidget()) {
            menu.startActivity(new Intent(menu.getBaseContext(), AllowedWidgetList.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).putExtra("UserName", menu.userName));
        } else {
            menu.showDialog(29);
        }
        return false;
    }
}
