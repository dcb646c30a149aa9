/*
 * On each click, builds a new time picker dialog from the timeout settings screen and shows it.
 * Returning false leaves the click to the preference's default handling.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.preference.Preference;

/**
 * ShowDialogClickListener3 - To show the time picker
 * dialog.
 */
class ShowDialogClickListener3 implements Preference.OnPreferenceClickListener {
    final TimeoutSettings settings;

    ShowDialogClickListener3(TimeoutSettings timesettings)
    {
        settings = timesettings;
    }
    
    public boolean onPreferenceClick(Preference preference)
    {
    	Dialog dialog = settings.createTimePickerDialog(true);
    	dialog.show();
        return false;
    }
}
