/*
 * Dialog button listener for a negative choice whose click body is empty, so pressing it performs
 * no work.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpNegativeClick implements android.content.DialogInterface.OnClickListener{
    private final SurelockSettings settings;

    NoOpNegativeClick(SurelockSettings settings){
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

    }
}
