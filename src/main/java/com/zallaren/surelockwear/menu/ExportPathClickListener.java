/*
 * Handles the export-path dialog's button: reads the typed path, splits it into a directory and an
 * optional file name, creates the directory, then exports and remembers the path. If the directory
 * is unusable, it shows an error and refills the field with the stored path or the default file's
 * path.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

import java.io.File;

class ExportPathClickListener implements DialogInterface.OnClickListener
{
    final AnalyticsSettings settings;
    final File defaultFile;

    ExportPathClickListener(AnalyticsSettings analyticssettings, File file)
    {
        settings = analyticssettings;
        defaultFile = file;
    }
    
    @Override
    public synchronized void onClick(DialogInterface dialoginterface, int i)
    {
        Dialog dialog = (Dialog)dialoginterface;
        EditText editText = (EditText)dialog.findViewById(android.R.id.edit);
        String filePath = editText.getText().toString();
        // A blank entry does nothing and leaves the summary as it was.
        if (CommonUtils.isBlank(filePath))
        {
            return;
        }
        File file = new File(filePath);
        
        // This takes the segment after the last slash; with no slash, lastIndexOf gives -1, so the
        // whole string is taken.
        String as = null;
        try {
            as = filePath.length()>=filePath.lastIndexOf("/")+1?filePath.substring(filePath.lastIndexOf("/")+1):null;
        } catch (IndexOutOfBoundsException e) {
            FileLogger.logException(e);
        }
        // A last segment without a dot is treated as a directory, so "/sdcard/out" is created
        // whole, while "/sdcard/out/data.csv" creates "/sdcard/out/" and keeps "data.csv" as the
        // name.
        if (as == null || as.trim().length() == 0 || !as.contains("."))
        {
            file.mkdirs();
        } else
        {
            file = new File(filePath.substring( 0, filePath.lastIndexOf("/")+1));
            file.mkdirs();
        }
        // If mkdirs fails or the directory is read-only, control falls to the error branch.
        if (file.exists() && file.canWrite())
        {
            if (as != null && as.trim().length() != 0 && as.contains("."))
            {
                // The name goes into a static field, so it persists for later exports.
                AnalyticsSettings.exportFileName =  as;
            }
            if (AnalyticsSettings.exportAnalyticsToFile(settings , filePath,false))
            {
                // The full typed path, file name included, is saved per user only after a
                // successful export.
                DeviceSettings.setAnalyticsFileStoragePath(settings,settings.userName, filePath);
                settings.exportAnalyticsPreference.setSummary(R.string.analytics_export_success);
            } else
            {
                settings.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
            }
        } else
        {
            settings.exportAnalyticsPreference.setSummary(R.string.analytics_export_error);
            String pathPref = null;
            if(DeviceSettings.getAnalyticsFileStoragePath(settings,settings.userName) != "noPathSpecified")
                pathPref= DeviceSettings.getAnalyticsFileStoragePath(settings,settings.userName);
            else
                pathPref = defaultFile.getAbsolutePath();
            
            if (pathPref != null && !CommonUtils.isBlank(pathPref))
            {
                editText.setText(pathPref);
            }
        }
    }

}
