package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.DistanceUnit;
import com.zallaren.common.tool.FileLogger;

/**
 * Ok click listener of the secondary speed threshold dialog.
 */
class ThresholdOkClickListener implements View.OnClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /** Instance variable for RadioGroup. */
    final RadioGroup group;

    /** Instance variable for EditText. */
    final EditText text;

    /** Instance variable for Dialog. */
    final Dialog dialog;

    /**
     * Instantiates a new threshold ok click listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     * @param group_
     *            - Instance of {@link RadioGroup}
     * @param text_
     *            - Instance of {@link EditText}
     * @param dialog_
     *            - Instance of {@link Dialog}
     */
    ThresholdOkClickListener(DriverSafetySettings settings_, RadioGroup group_, EditText text_, Dialog dialog_)
    {
        settings = settings_;
        group = group_;
        text = text_;
        dialog = dialog_;
    }

    /**
     * When clicked on the Ok button, set the Speed Threshold Unit and Speed Threshold limit in the live config file.
     * 
     * @param v
     *            - Instance of {@link View}
     */
    @Override
    public void onClick(View v)
    {
        if (group.getCheckedRadioButtonId() == ViewIds.radio_kilometers)
        {
            ImportExportSettings.settingsProvider.setDriverSafetyUnitForProfile(DistanceUnit.Km);
        }
        else
        {
            ImportExportSettings.settingsProvider.setDriverSafetyUnitForProfile(DistanceUnit.Miles);
        }

        try
        {
            int threshold = Integer.parseInt(text.getText().toString());
            if (threshold >= 10 && threshold <= 1000)
            {
                if (threshold != ImportExportSettings.settingsProvider.getSecondaryThreshold()) DriverSafetySettings.enabled = false;
                ImportExportSettings.settingsProvider.setDriverSafetyThresholdForProfile(threshold);
            }
            else
            {
                // input not within range; display error.
                settings.showDialog(1);
            }
        }
        catch (NumberFormatException ex)
        {
            // input not a valid number; display error.
            settings.showDialog(1);
            FileLogger.logException(ex);
        }
        ImportExportSettings.settingsProvider.setDriverSafetyThresholdForProfile(ImportExportSettings.settingsProvider.getSecondaryThreshold());
        settings.profileThresholdPref.setSummary(settings.getString(StringResourceIds.driverSafetyThresholdInfo) + " " + ImportExportSettings.settingsProvider.getSecondaryThreshold()
                + " " + ImportExportSettings.settingsProvider.getDriverSafetyUnitForProfile().toString() + "/hr");
        text.setText(String.valueOf(ImportExportSettings.settingsProvider.getSecondaryThreshold()));

        text.setSelection(text.getText().length());

        dialog.dismiss();
    }
}
