/*
 * Dialog button handler that requires a password for lock safe mode. Without device-admin support
 * or a stored safe-mode password, it warns and turns the mode off. Otherwise it applies that
 * password as the device password and starts the strongbox main activity with it.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.strongbox.MainActivity;
import com.zallaren.surelockwear.DeviceAdmin;
import com.zallaren.surelockwear.SureLockSettings;

final class MandatoryPasswordClick implements View.OnClickListener {
    private final Context context;
    private final Dialog dialog;

    MandatoryPasswordClick(Context context, Dialog dg){
        this.context = context;
        this.dialog = dg;
    }

    @Override
    public final synchronized void onClick(View arg0) {
        if (!DeviceAdmin.isAdminSupported() || CommonUtils
                .isBlank(SureLockSettings.getSafeModePassword())) {
            Toast.makeText(context, "Password is mandatory for this feature",
                    Toast.LENGTH_LONG).show();
            SureLockSettings.setLockSafeMode(false);
        }


        // This test is the exact inverse of the one above, so each click takes exactly one of the
        // two branches.
        if (DeviceAdmin.isAdminSupported() && !CommonUtils
                .isBlank(SureLockSettings.getSafeModePassword())) {
            DeviceAdmin.resetPassword(SureLockSettings.getSafeModePassword());
            SurelockSettings.instance.startActivity(new Intent(SureLockSettings.instance.context,
                    MainActivity.class)
                    .putExtra("password", SureLockSettings.getSafeModePassword())
                    .putExtra("usespeciallocksafemode", SureLockSettings
                            .isUseSpecialLockSafeMode()));
        }
        // Reached on both branches, so the dialog always closes.
        dialog.dismiss();

    }
}
