package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.zallaren.common.ViewIds;

/**
 * Show listener that checks the radio button of the primary speed unit.
 */
class SpeedUnitShowListener implements DialogInterface.OnShowListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /** Instance variable for radio Button RadioGroup. */
    final RadioGroup group;

    /**
     * Instantiates a new speed unit show listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     * @param group_
     *            - Instance of {@link RadioGroup}
     */
    SpeedUnitShowListener(DriverSafetySettings settings_, RadioGroup group_)
    {
        settings = settings_;
        group = group_;
    }

    /**
     * The implementation to perform when the corresponding Dialog is shown.
     * 
     * @param dialog
     *            - Instance of {@link DialogInterface}
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        if (ImportExportSettings.settingsProvider.getDriverSafetyUnitForEmail().toString().equalsIgnoreCase("Km"))
        {
            group.check(ViewIds.radio_kilometers);
        }
        else
        {
            group.check(ViewIds.radio_miles);
        }
    }
}
