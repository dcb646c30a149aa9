package com.zallaren.common.ui;

import android.content.DialogInterface;

/**
 * Dismiss listener that updates the profile summary of the driver safety settings.
 */
class DriverSafetyDismissListener implements DialogInterface.OnDismissListener
{
    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /**
     * Instantiates a new driver safety dismiss listener.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     */
    DriverSafetyDismissListener(DriverSafetySettings settings_)
    {
        settings = settings_;
    }

    /**
     * When dismiss event on the Dialog.must update the profile summary. Otherwise summary won't updated until next time to open that page.
     * 
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        settings.updateProfileSummary();
    }
}
