/*
 * Validates the custom font size typed into the dialog; a value from 10 to 100 is stored, the home
 * font size is switched to index 4 and the summary and dialog are updated.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class CustomFontSizeClickListener implements android.view.View.OnClickListener
{
final SurelockSettings settings;
final Dialog dialog;
    
    CustomFontSizeClickListener(SurelockSettings surelockSettings, Dialog dialog)
    {
        this.settings = surelockSettings;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        String valueSelected = settings.customFontSizeEdit.getText().toString();
        
        try
        {
            // Both bounds are inclusive: 10 and 100 pass, while 9 or 101 shows the warning and
            // keeps the dialog open.
            if (Integer.parseInt(valueSelected) >= 10 && Integer.parseInt(valueSelected) <= 100)
            {
                // Index 4 is written as the user's font size choice, and the percentage itself is
                // stored separately on the next line.
                DeviceSettings.setHomeFontSize(settings, settings.userName, 4);
                SureLockSettings.setCustomFontSize(Integer.parseInt(valueSelected));
                
                settings.fontSizePref.setSummary(settings.getResources().getString(R.string.app_font_size) + " Custom " + SureLockSettings.getCustomFontSize() + "%%");
                dialog.dismiss();
            }
            else
            {
                Toast.makeText(settings, "Warning : Enter a value between 10 and 100", Toast.LENGTH_SHORT).show();                  
            }
        }
        catch(NumberFormatException e)
        {
            FileLogger.logException(e);
        }         
        
    }
}
