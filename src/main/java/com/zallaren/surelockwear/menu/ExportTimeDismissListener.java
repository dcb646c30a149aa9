/*
 * After the time picker closes, refreshes the export-time summary from the stored value and
 * schedules the next export for that time.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

class ExportTimeDismissListener implements DialogInterface.OnDismissListener
{

    final AnalyticsSettings settings;

    ExportTimeDismissListener (AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public void onDismiss(DialogInterface dialoginterface)
    {
        // The time is zero-padded to four digits, so a stored 930 shows as "Export at 0930 hours".
        settings.exportAtPreference.setSummary((new StringBuilder()).append("Export at ").append(String.format("%04d", new Object[] {
            Integer.valueOf(DeviceSettings.getAnalyticsExportAt(settings , settings.userName))
        })).append(" hours").toString());
        AnalyticsSettings.scheduleExportAt(settings,DeviceSettings.getAnalyticsExportAt(settings , settings.userName));
    }
}
