package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that dismisses the given dialog.
 */
class DialogDismissClickListener3 implements View.OnClickListener
{

    /** Instance variable for DriverSafetySettings. */
    final DriverSafetySettings settings;

    /** Instance variable for Dialog. */
    final Dialog dialog;

    /**
     * Instantiates a new dialog dismiss click listener3.
     * 
     * @param settings_
     *            - Instance of {@link DriverSafetySettings}
     * @param dialog_
     *            - Instance of {@link Dialog}
     */
    DialogDismissClickListener3(DriverSafetySettings settings_, Dialog dialog_)
    {
        settings = settings_;
        dialog = dialog_;
    }

    /**
     * Dismisses the current Dialog.
     * 
     * @param arg0
     *            - Instance of {@link View}
     */
    @Override
    public void onClick(View arg0)
    {
        dialog.dismiss();
    }
}
