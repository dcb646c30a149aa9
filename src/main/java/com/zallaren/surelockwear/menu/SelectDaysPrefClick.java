/*
 * Preference click handler that opens the day-selection screen for the current user.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.preference.Preference;

class SelectDaysPrefClick implements android.preference.Preference.OnPreferenceClickListener {
    private final TimeoutSettings timeoutSettings;

    SelectDaysPrefClick(TimeoutSettings ssettings){
        this.timeoutSettings = ssettings;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
        // The intent carries the user name and keeps the screen out of the recents list. Returning
        // false leaves the click unconsumed.
        timeoutSettings.startActivity(new Intent(timeoutSettings
                .getApplicationContext(), SelectDays.class).addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                .putExtra("UserName", timeoutSettings.userName));
        return false;
    }
}
