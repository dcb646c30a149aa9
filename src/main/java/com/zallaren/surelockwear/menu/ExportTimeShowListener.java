/*
 * Each time the picker opens, sets it to the stored HHMM export time.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ExportTimeShowListener implements DialogInterface.OnShowListener
{

    final AnalyticsSettings settings;

    ExportTimeShowListener(AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public void onShow(DialogInterface dialoginterface)
    {
        int i = DeviceSettings.getAnalyticsExportAt(settings , settings.userName);
        // Splits the HHMM value back, so 1405 gives hour 14 and minute 5.
        settings.timePickerDialog.updateTime(i / 100, i % 100);
    }
}
