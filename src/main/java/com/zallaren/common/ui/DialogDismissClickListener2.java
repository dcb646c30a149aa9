package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Dismiss the Dailog when the dismiss option is clicked.
 */
class DialogDismissClickListener2 implements View.OnClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /** Instance variable for Dialog. */
    final Dialog dialog;

    /**
     * Instantiates a new dialog dismiss click listener2.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     * @param dialog_
     *            - Instance of {@link Dialog}
     */
    DialogDismissClickListener2(DriverSafetySettings settings_, Dialog dialog_)
    {
        settings = settings_;
        dialog = dialog_;
    }

    /**
     * Dismiss the current Dialog.
     * 
     * @param arg0
     */
    @Override
    public void onClick(View arg0)
    {
        dialog.dismiss();
    }
}
