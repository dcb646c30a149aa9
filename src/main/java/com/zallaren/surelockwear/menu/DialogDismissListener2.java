/*
 * Click handler that closes the timer length dialog it was built with; dismiss() closes it without
 * firing any cancel listener the dialog may have.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

/**
 * DialogDismissListener2 - To dismiss dialog
 */
class DialogDismissListener2 implements View.OnClickListener {
    final TimeoutSettings settings;
    final Dialog timerLengthPopup;

    DialogDismissListener2(TimeoutSettings idletimeoutsettings, Dialog dialog)
    {
        settings = idletimeoutsettings;
        timerLengthPopup = dialog;
    }

    public final synchronized void onClick(View view)
    {
    	timerLengthPopup.dismiss();
    }
}
