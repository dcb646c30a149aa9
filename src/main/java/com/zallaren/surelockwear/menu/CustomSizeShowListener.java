/*
 * Each time the custom-size dialog appears, fills its edit box with the saved custom size and puts
 * the cursor after the last character, so typing continues from the end of the number, e.g. after
 * the "5" of "75".
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class CustomSizeShowListener implements DialogInterface.OnShowListener
{
final SurelockSettings settings;
final Dialog dialog;
    
    CustomSizeShowListener(SurelockSettings surelockSettings, Dialog dialog)
    {
        this.settings = surelockSettings;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialogInterface)
    {
    	((EditText)dialog.findViewById(R.id.customSizeEdit)).setText(String.valueOf(SureLockSettings.getCustomSize()));
    	((EditText)dialog.findViewById(R.id.customSizeEdit)).setSelection(((EditText)dialog.findViewById(R.id.customSizeEdit)).getText().length());
    }
}
