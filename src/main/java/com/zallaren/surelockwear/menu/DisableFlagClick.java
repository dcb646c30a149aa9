/*
 * Dialog button handler that turns lock safe mode off; it holds no state and works on the shared
 * settings statically.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.SureLockSettings;

final class DisableFlagClick implements android.content.DialogInterface.OnClickListener{

    DisableFlagClick(){

    }
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        SureLockSettings.setLockSafeMode(false);
    }
}
