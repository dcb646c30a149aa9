/*
 * On confirmation, exports analytics to the existing export file's absolute path and reports
 * success or failure in the export preference's summary.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.R;

class ExportConfirmListener implements DialogInterface.OnClickListener
{
    final AnalyticsSettings settings;

    ExportConfirmListener(AnalyticsSettings analyticssettings)
    {
        settings = analyticssettings;
    }
    
    @Override
    public synchronized void onClick(DialogInterface dialoginterface, int i)
    {
        // The final argument is true here, whereas the path-entry listener passes false for a
        // freshly typed path.
        if (AnalyticsSettings.exportAnalyticsToFile(settings ,settings.existingExportFile.getAbsolutePath(),true))
        {
            settings.exportAnalyticsPreference.setSummary(R.string.analytics_export_success);
        } else
        {
        	settings.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
        }
    }
}
