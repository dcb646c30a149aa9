/*
 * Stores the label colour chosen in a list preference for the current user, marks the home screen
 * for refresh and shows the chosen colour name in the summary.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

class ColorPreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
final SurelockSettings settings;
    
    ColorPreferenceChangeListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public synchronized boolean onPreferenceChange(Preference preference, Object newValue)
    {
        boolean returnValue = true;
        try
        {
            // Set before parsing, so the refresh flag stays set even when the value is rejected.
            HomeScreen.needsRefresh = true;
            // The value text is used as an index into the entries, e.g. "2" saves colour 2 and
            // shows the third entry name.
            int indexValue = Integer.parseInt(newValue.toString());                   
            SureLockHelper.saveColor(settings.userName, indexValue);                    
            //set the summary of the item clicked to the corresponding color name
            settings.labelColorPref.setSummary(settings.getResources().getString(R.string.app_color) + settings.labelColorPref.getEntries()[indexValue]);          
        }
        catch(NumberFormatException e)
        {
            FileLogger.logException(e);              
            // A non-numeric value is logged, and false refuses the change so the stored preference
            // keeps its old value.
            returnValue = false;
        }               
        return returnValue;  
    }
}
