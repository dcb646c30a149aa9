/*
 * Puts the stored widget width and height back into the two input fields, discarding unsaved
 * edits, and cancels the size dialog. Each number becomes text by appending it to an empty string,
 * so a stored 0 shows as "0".
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * WidgetSizeResetListener To Reset widget size option.
 */

class WidgetSizeResetListener implements OnClickListener {
   
    final WidgetSettings settings;
    final EditText width;
    final EditText height;
    final Dialog dialogSize;

    WidgetSizeResetListener(WidgetSettings widgetsettings, EditText edittext, EditText edittext1, Dialog dialog)
    {
        settings = widgetsettings;
        width = edittext;
        height = edittext1;
        dialogSize = dialog;
    }

    public void onClick(View view)
    {
        width.setText((new StringBuilder()).append("").append(settings.widgetConfig.width).toString());
        height.setText((new StringBuilder()).append("").append(settings.widgetConfig.height).toString());
        dialogSize.cancel();
    }
}
