/*
 * Closes the font size dialog after setting the list preference's selected index to the font size
 * index saved for the current user.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;

class FontSizeApplyClickListener implements android.view.View.OnClickListener
{
final SurelockSettings settings;
final Dialog dialog;
    
    FontSizeApplyClickListener(SurelockSettings surelockSettings, Dialog dialog)
    {
        this.settings = surelockSettings;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {        
        settings.fontSizePref.setValueIndex(DeviceSettings.getHomeFontSize(settings, settings.userName));
        dialog.dismiss();
        
    }
}
