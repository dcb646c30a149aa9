/*
 * Each click opens WidgetSettings' margin edit dialog for the clicked view, titled "Margin :
 * Right" and passing the index fixed at construction.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * MarginRightClickListener - To show Edit Margin dialog
 */
class MarginRightClickListener implements OnClickListener {
    final WidgetSettings settings;
    final int index;

    MarginRightClickListener(WidgetSettings widgetsettings, int i)
    {
        settings = widgetsettings;
        index = i;
    }

    public void onClick(View view)
    {
        settings.showMarginEditDialog(view, "Margin : Right", index);
    }
}
