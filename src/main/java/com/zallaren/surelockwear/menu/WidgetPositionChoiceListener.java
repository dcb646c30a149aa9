/*
 * Click handler for one choice in the position dialog: it sets the in-memory position to the
 * option fixed at construction and closes the dialog. It neither saves the config nor updates the
 * summary, as WidgetPositionOkListener does.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * WidgetPositionChoiceListener - Choice listener to save values.
 */
class WidgetPositionChoiceListener implements OnClickListener {
    final WidgetSettings settings;
    final int option;
    final Dialog dialogPosition;

    WidgetPositionChoiceListener(WidgetSettings widgetsettings, int i, Dialog dialog)
    {
        settings = widgetsettings;
        option = i;
        dialogPosition = dialog;
    }

    public final synchronized void onClick(View view)
    {
    	settings.widgetConfig.position = option;
    	dialogPosition.dismiss();
    }
}
