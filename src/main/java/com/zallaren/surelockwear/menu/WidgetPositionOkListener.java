/*
 * Confirms the position dialog: it writes the label for the current in-memory position into the
 * summary, saves the whole widget config and dismisses the dialog. The summary and the saved
 * config come from the same position value.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * WidgetPositionOkListener - To save values.
 *
 */
class WidgetPositionOkListener implements OnClickListener {

    final WidgetSettings settings;
    final Dialog dialogPosition;

    WidgetPositionOkListener(WidgetSettings widgetsettings, Dialog dialog)
    {
        settings = widgetsettings;
        dialogPosition = dialog;
    }

    public synchronized void onClick(View view)
    {
    	settings.positionSummary.setText(settings.getPositionLabel(settings.widgetConfig.position));
    	settings.widgetConfig.save();
        dialogPosition.dismiss();
    }
}
