/*
 * Saves a boolean preference toggle as the suppress-system-dialogs setting for the current user,
 * and refuses any change while single-app mode is on.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.surelockwear.DeviceSettings;

class MultiUserPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
final SurelockSettings settings;

    MultiUserPreferenceChangeListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public synchronized boolean onPreferenceChange(Preference preference, Object newValue)
    {    
        boolean returnBool = true;
        // the change is rejected while in single app mode
        if(!DeviceSettings.isSingleAppMode(settings, settings.userName))
        {
                // Any text other than "true" in any letter case parses as false.
                boolean isChecked = Boolean.parseBoolean(newValue.toString()) ;
                DeviceSettings.setSuppressSystemDialogs(settings, settings.userName, isChecked) ;       
        }
        else
        {
             // False tells the framework to keep the preference at its old state.
             returnBool = false;
        }
         
        return returnBool;
    }
}
