/*
 * Preference click handler that builds the hardware keys dialog through
 * SamsungSettings.createHardwareKeysDialog, shows it, and returns true to mark the click as
 * handled.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class ShowDialogClickListener2 implements Preference.OnPreferenceClickListener
{
    final SamsungSettings settings;
 
    ShowDialogClickListener2(SamsungSettings samsungsettings)
    {
        settings = samsungsettings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        settings.createHardwareKeysDialog().show();
        return true;
    }
}
