/*
 * Stores the picked time for the user as a single HHMM integer.
 */
package com.zallaren.surelockwear.menu;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.zallaren.surelockwear.DeviceSettings;

class ExportTimeListener implements TimePickerDialog.OnTimeSetListener
{

    final AnalyticsSettings settings;

    ExportTimeListener (AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public void onTimeSet(TimePicker timepicker, int i, int j)
    {
        // The hour is multiplied by 100 and the minute added, so 14:05 becomes 1405 and midnight
        // becomes 0.
        DeviceSettings.setAnalyticsExportAt(settings , settings.userName, i*100+j);
    }

}
