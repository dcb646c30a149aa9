/*
 * Dialog button listener with an empty click body; it holds the settings screen but takes no
 * action when pressed.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpDialogClick implements android.content.DialogInterface.OnClickListener {
    private final SurelockSettings settings;

    NoOpDialogClick(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        //Do nothing
    }
}
