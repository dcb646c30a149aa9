package com.zallaren.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.common.tool.CommonUtils;

/**
 * Click listener for the dialog in which the config file path is entered.
 */
class DriverSafetyConfigClickListener implements DialogInterface.OnClickListener
{
    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety config click listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    DriverSafetyConfigClickListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * Stores the entered config file path, turns driver safety on in that file and updates the summary.
     * 
     * @param dialog
     * @param which
     */
    @Override
    public synchronized void onClick(DialogInterface dialog, int which)
    {
        String file = ((EditText) ((Dialog) dialog).findViewById(android.R.id.edit)).getText().toString();
        if (!CommonUtils.isBlank(file))
        {
            ImportExportSettings.settingsProvider.setDriverSafetyProfileSettings(file);

            String configTxt = CommonUtils.readFileText(file, false);
            if (configTxt.indexOf("<EnableDriveSafety>false</EnableDriveSafety>") != -1)
            {
                configTxt = configTxt.replace("<EnableDriveSafety>false</EnableDriveSafety>", "<EnableDriveSafety>true</EnableDriveSafety>");
                CommonUtils.writeFile(file, configTxt);

            }
        }

        settings.updateProfileSummary();

    }
}
