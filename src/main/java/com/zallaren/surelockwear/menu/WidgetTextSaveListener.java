/*
 * When the margin dialog's button is pressed, stores the typed margin for this title and option
 * and saves the widget config. It also writes the stored value back into the first child of the
 * selected view, which must be a LinearLayout holding a TextView there.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;

/**
 * WidgetTextSaveListener - Listener to save edit text values.
 */
class WidgetTextSaveListener implements android.content.DialogInterface.OnClickListener {
    final WidgetSettings settings;
    final String title;
    final int option;
    final EditText editText;
    final View selectedView;

    WidgetTextSaveListener(WidgetSettings widgetsettings, String s, int i, EditText edittext, View view)
    {
        settings = widgetsettings;
        title = s;
        option = i;
        editText = edittext;
        selectedView = view;
    }


    public void onClick(DialogInterface arg0, int arg1)
    {
        // The typed text goes through CommonUtils.parseIntOrDefault with the current stored margin
        // as fallback. That stored value is itself parsed with 0 as its fallback.
        settings.setMarginValue(title, option, CommonUtils.parseIntOrDefault(editText.getText().toString(), 
                     CommonUtils.parseIntOrDefault(settings.getMarginValue(title, option), 0)));
        ((TextView)((LinearLayout)selectedView).getChildAt(0)).setText(settings.getMarginValue(title, option));
        // The label above is filled from the value read back after the set, not from the raw typed
        // text.
        settings.widgetConfig.save();
       
    }
}
