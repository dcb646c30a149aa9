/*
 * Handles the Apply button of the wallpaper alignment dialog: it stores the checked radio button
 * id and a matching display name for the current user, refreshes the position preference summary
 * and closes the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.RadioGroup;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class AlignmentApplyClickListener implements android.view.View.OnClickListener
{
    final RadioGroup group;
    final SurelockSettings settings;

    AlignmentApplyClickListener(SurelockSettings surelockSettings, RadioGroup group)
    {
        this.settings = surelockSettings;
        this.group = group;
    }

    @Override
    public void onClick( View v )
    {  
        // With no dialog reference the click is a no-op, so nothing is saved or dismissed.
        if(settings.wallpaperDialog!=null)
        {
            if(group.getCheckedRadioButtonId() == R.id.radio_CENTER){
                DeviceSettings.setWallpaperAlignment(settings, settings.userName, group.getCheckedRadioButtonId());
                DeviceSettings.setWallpaperAlignmentName(settings, settings.userName, "Center");
            }else if(group.getCheckedRadioButtonId() == R.id.radio_FILL){
                DeviceSettings.setWallpaperAlignment(settings, settings.userName, group.getCheckedRadioButtonId());
                DeviceSettings.setWallpaperAlignmentName(settings, settings.userName, "Fill");
            }
            settings.wallpaperPositionPref.setSummary(DeviceSettings.getWallpaperAlignmentName(settings, settings.userName));
            settings.wallpaperDialog.dismiss(); 
        }
    }
}
