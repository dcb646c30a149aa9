/*
 * Click handler for the top slot in the widget position picker. When the top widget is enabled in
 * SureLockSettings, it sets the in-memory position to 1 and repaints the four slot layouts;
 * otherwise it only shows a toast.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zallaren.surelockwear.SureLockSettings;

/**
 * TopWidgetClickListener - To Set position as 1 : Top Widget position.
 */
class TopWidgetClickListener implements OnClickListener {
   
    final WidgetSettings settings;
    final LinearLayout pos0;
    final LinearLayout pos1;
    final LinearLayout pos2;
    /**
     * Holds the fourth layout passed in, which updatePositionBackgrounds receives last.
     */
    final LinearLayout pos4;

    TopWidgetClickListener(WidgetSettings widgetsettings, LinearLayout linearlayout, LinearLayout linearlayout1, LinearLayout linearlayout2, LinearLayout linearlayout3)
    {
        settings = widgetsettings;
        pos0 = linearlayout;
        pos1 = linearlayout1;
        pos2 = linearlayout2;
        pos4 = linearlayout3;
    }

    public void onClick(View view)
    {
       if(SureLockSettings.isEnableTopWidget())
       {
    	   // The config is not saved here; WidgetPositionOkListener is where the shown code calls
    	   // widgetConfig.save().
    	   settings.widgetConfig.position = 1;
    	   settings.updatePositionBackgrounds(pos0, pos1, pos2, pos4);
       }
       else
    	   Toast.makeText(settings.getApplicationContext(),
                     "Enable Top Widget in Widget Settings ", Toast.LENGTH_SHORT).show();
    }
}
