/*
 * Dialog button handler that opens dialog 130 on the shared settings screen and turns lock safe
 * mode on in the same click.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.SureLockSettings;

final class ShowDialog130Click implements android.content.DialogInterface.OnClickListener{

    ShowDialog130Click(){

    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SurelockSettings.instance.showDialog(130);
        SureLockSettings.setLockSafeMode(true);
    }
}
