/*
 * Calls finish on the application settings screen whenever the dialog it is attached to is
 * dismissed, for whatever reason.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener
{
    final ApplicationSettings settings;

    FinishOnDismissListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public final void onDismiss(DialogInterface dialog)
    {
        settings.finish();
    }
}
