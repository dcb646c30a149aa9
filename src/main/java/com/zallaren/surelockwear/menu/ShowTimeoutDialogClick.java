/*
 * Preference click handler that asks the timeout screen for a time picker dialog, built with the
 * flag false, and shows it at once.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class ShowTimeoutDialogClick implements android.preference.Preference.OnPreferenceClickListener{

    private final TimeoutSettings timeoutSettings;

    ShowTimeoutDialogClick(TimeoutSettings timeoutSettings){
        this.timeoutSettings = timeoutSettings;
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference) {
        timeoutSettings.createTimePickerDialog(false).show();
        // False leaves the click unconsumed.
        return false;
    }
}
