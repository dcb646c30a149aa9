/*
 * When its dialog is shown, refreshes the four margin text views through updateMarginLabels for
 * the option given at construction. Because this runs on every show, the labels are filled from
 * current values each time the same dialog reappears, not only once when it is built.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.TextView;

/**
 * WidgetDialogShowListener - To Update margin views.
 */
class WidgetDialogShowListener implements OnShowListener{

 
    final WidgetSettings settings;
    final int option;
    final TextView txtLeftMargin;
    final TextView txtTopMargin;
    final TextView txtRightMargin;
    final TextView txtBottomMargin;

    WidgetDialogShowListener(WidgetSettings widgetsettings, int i, TextView textview, TextView textview1, TextView textview2, TextView textview3)
    {
        settings = widgetsettings;
        option = i;
        txtLeftMargin = textview;
        txtTopMargin = textview1;
        txtRightMargin = textview2;
        txtBottomMargin = textview3;
    }

    public void onShow(DialogInterface dialog)
    {
        settings.updateMarginLabels(option, txtLeftMargin, txtTopMargin, txtRightMargin, txtBottomMargin);
    }
}
