/*
 * Dialog button handler that starts the reset progress task for the settings screen.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zallaren.common.tool.FileLogger;

class StartTaskOnClick implements android.content.DialogInterface.OnClickListener {
    private final SurelockSettings settings;

    StartTaskOnClick(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        try {
            // The thread-pool executor lets the task run in parallel with other AsyncTasks instead
            // of queuing on the default serial executor. Any exception from starting it is logged.
            new ResetProgressTask(settings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception exception) {
            FileLogger.logException(exception);
        }
    }
}
