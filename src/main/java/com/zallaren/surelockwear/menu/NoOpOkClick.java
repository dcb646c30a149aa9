/*
 * Dialog button listener for a confirm choice whose click body is empty, so pressing it performs
 * no work.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class NoOpOkClick implements android.content.DialogInterface.OnClickListener{
    private final SurelockSettings settings;

    NoOpOkClick(SurelockSettings settings){
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {

    }
}
