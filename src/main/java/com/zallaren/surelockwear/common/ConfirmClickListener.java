/*
 * Dialog button handler that, whichever button is pressed, turns off the above-lock-screen setting
 * for the current device user with the stored context.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceSettings;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Context context;

    ConfirmClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        DeviceSettings.setAboveLockScreen(context, DeviceSettings.currentUser, false);
    }
};
