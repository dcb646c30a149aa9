/*
 * Validates and saves the widget size typed into the dialog. Both fields must be filled, or a
 * toast asks for them. When the widget provider's info is known, the sizes are checked against its
 * minimums. Accepted values are stored, shown in the summary and saved, and the dialog is
 * cancelled.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;

/**
 * WidgetSizeSaveListener To validate and save widget size.
 */

class WidgetSizeSaveListener implements OnClickListener {
  
    final WidgetSettings settings;
    final EditText width;
    final EditText height;
    final Dialog dialogSize;

    WidgetSizeSaveListener(WidgetSettings widgetsettings, EditText edittext, EditText edittext1, Dialog dialog)
    {
        settings = widgetsettings;
        width = edittext;
        height = edittext1;
        dialogSize = dialog;
    }

    public void onClick(View view)
    {
        String w = width.getText().toString();
        String h = height.getText().toString();
            if(!CommonUtils.isBlank(w) && !CommonUtils.isBlank(h))
            {
                int width = Integer.parseInt(w);
                int height = Integer.parseInt(h);
                // Take provider minimums of 100 x 100. 0 x 0 skips the check and means auto size,
                // and 150 x 120 passes. 50 x 200 fails with both sides nonzero and gets the
                // too-small warning; 0 x 200 fails with a zero side and gets the default warning.
                // A failing size keeps the dialog open.
                if((settings.widgetProviderInfo != null) && (width != 0 || height != 0) && (width < settings.widgetProviderInfo.minWidth || height < settings.widgetProviderInfo.minHeight))
                {
                	 if(width != 0 && height != 0)
                      Toast.makeText(settings.getApplicationContext(), R.string.widgetSizeLessWarning, Toast.LENGTH_SHORT).show();
                	 else Toast.makeText(settings.getApplicationContext(), R.string.widgetDefaultWarning, Toast.LENGTH_SHORT).show();
	                    return;                    
                }
                settings.widgetConfig.width = width;
                settings.widgetConfig.height = height;

                if(width == 0 && height == 0)
                    settings.resizeSummary.setText(R.string.auto);
                else
                    settings.resizeSummary.setText((new StringBuilder()).append("Width:").append(settings.widgetConfig.width).append(" X Height:").append(settings.widgetConfig.height).toString());
                
                // Saved only after the summary text is set from the same stored values.
                settings.widgetConfig.save();
                dialogSize.cancel();
            } else
            {
                Toast.makeText(settings.getApplicationContext(), R.string.widgetSizeEmptyWarning, Toast.LENGTH_SHORT).show();
            }
    }
}
