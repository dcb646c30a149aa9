/*
 * Confirms a custom icon size typed into the settings screen. A value from 10 to 125 sets the home
 * icon size mode to 3 (custom), stores the percentage, updates the icon-size summary and closes
 * the dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class CustomSizeOkClick implements android.view.View.OnClickListener {
    private final SurelockSettings settings;
    private final Dialog dialog;

    CustomSizeOkClick(SurelockSettings surelockSettings, Dialog d){
        this.settings = surelockSettings;
        this.dialog = d;
    }

    @Override
    public void onClick(View arg0) {
        String str = settings.customIconSizeEdit.getText().toString();
        try {
            // The range is inclusive: 9 or 126 only shows a warning and leaves the dialog open,
            // while 10 and 125 are accepted.
            if((Integer.parseInt(str)<10 || Integer.parseInt(str)>125)) {
                Toast.makeText(settings, "Warning : Enter a value between 10 and 125", Toast.LENGTH_SHORT).show();
            } else {
                DeviceSettings.setHomeIconSize(settings, settings.userName, 3);
                SureLockSettings.setCustomIconSize(Integer.parseInt(str));
                settings.iconSizePref.setSummary(settings.getResources().getString(R.string.app_size) + " Custom " + SureLockSettings.getCustomIconSize() + " %%");

                dialog.dismiss();
            }
        }catch (NumberFormatException e){
            // Non-numeric or empty text is only logged, with no toast, and the dialog stays open.
            FileLogger.logException(e);
        }
    }
}
