/*
 * Preference change handler that shows dialog 55 when the box is checked and dialog 56 when it is
 * cleared.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class ShowDialogOnChange implements android.preference.Preference.OnPreferenceChangeListener {
    private final SurelockSettings settings;

    ShowDialogOnChange(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference,
                                      Object aObj) {

        boolean checked = Boolean.parseBoolean(aObj.toString());
        if (checked) {
            settings.showDialog(55);
        } else {
            settings.showDialog(56);
        }
        // Always true, so the new checked state is saved whichever dialog is shown.
        return true;
    }
}
