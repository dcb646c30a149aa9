/*
 * Dialog click listener whose onClick does nothing, so a button using it just lets the dialog's
 * usual dismissal happen.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final ApplicationSettings settings;

    NoOpClickListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
