/*
 * When the export dialog is cancelled, puts the export preference's summary back to its
 * informational text, replacing whatever status it showed.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.R;

class ExportCancelListener implements DialogInterface.OnCancelListener
{

    final AnalyticsSettings settings;

    ExportCancelListener(AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public synchronized void onCancel(DialogInterface dialoginterface)
    {
    	settings.exportAnalyticsPreference.setSummary(R.string.analyticsExportSettingsInfo);
    }
}
