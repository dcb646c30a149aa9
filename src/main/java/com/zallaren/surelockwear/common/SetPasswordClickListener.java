/*
 * Dialog button handler that, on API levels above 7, opens the system screen for choosing a new
 * device password; a failed launch is logged, not thrown.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

final class SetPasswordClickListener implements DialogInterface.OnClickListener {
    final Context context;

    SetPasswordClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        if (android.os.Build.VERSION.SDK_INT > 7) {
            try {
                Intent intent = new Intent("android.app.action.SET_NEW_PASSWORD");
                // NEW_TASK lets a non-activity context start the screen; the other flags reuse or
                // reset an existing task and bring it forward instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            } catch (Exception ex2) {
                FileLogger.logException(ex2);
            }
        }
    }
};
