/*
 * Click handler that cancels the dialog it was built with; cancel() rather than dismiss() also
 * fires the dialog's cancel listener if one is set.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * DialogCancelListener - Handle cancel option of the dialog.
 *
 */
class DialogCancelListener implements OnClickListener {
   
    final WidgetSettings settings;
    final Dialog dialogSize;

    DialogCancelListener(WidgetSettings widgetsettings, Dialog dialog)
    {
        settings = widgetsettings;
        dialogSize = dialog;
    }

    public synchronized void onClick(View view)
    {
        dialogSize.cancel();
    }
}
