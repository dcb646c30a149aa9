/*
 * Relaunches a ClearAppDataTask's item on the UI thread. Restart tasks start their intent
 * unchanged; others first get NEW_TASK and EXCLUDE_FROM_RECENTS.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Intent;

class StartActivityRunnable implements Runnable {
    final ClearAppDataTask task;

    StartActivityRunnable(ClearAppDataTask _task) {
        this.task = _task;
    }

    @Override
    public void run() {
        if (task.item.isRestartTask()) {
            ((Activity) task.context).startActivity(task.item.intent);
        } else {
            Intent i = task.item.intent;
            // setFlags replaces any flags the item's intent already had, and it changes that same
            // intent object held by the item.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            ((Activity) task.context).startActivity(i);
        }
    }
}
