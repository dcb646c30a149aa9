/*
 * Dialog button handler that, on API levels above 7, sets the device password to "0000" through
 * the device admin helper; on older levels it does nothing.
 */
package com.zallaren.surelockwear.common;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceAdmin;

final class ResetPasswordClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        if (android.os.Build.VERSION.SDK_INT > 7) {

            DeviceAdmin.setPassword("0000");
        }
    }
};
