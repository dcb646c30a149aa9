/*
 * Saves the watch face toggle through the common DeviceSettings class and sets the checkbox and
 * its summary to match the new value.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.surelockwear.R;

class WatchFacePreferenceChangeListener implements Preference.OnPreferenceChangeListener
{
    final SurelockSettings settings;
    
    
    WatchFacePreferenceChangeListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(Boolean.parseBoolean(newValue.toString()))
        {
            DeviceSettings.setWatchFace(true);
            settings.watchFacePref.setChecked(true);
            settings.watchFacePref.setSummary(R.string.mmWatchFaceTextDisable);
        }
        else
        {
            DeviceSettings.setWatchFace(false);
            settings.watchFacePref.setChecked(false);
            settings.watchFacePref.setSummary(R.string.mmWatchFaceTextEnable);
        }
        // Returning false stops the framework from storing or applying the change itself, so the
        // checkbox state comes only from the setChecked calls above.
        return false;
    }
}
