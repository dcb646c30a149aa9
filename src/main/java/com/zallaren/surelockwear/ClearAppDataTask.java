/*
 * Clears an app's data off the UI thread, then starts it again. doInBackground asks the remote
 * service to clear the item's package, and onPostExecute posts a StartActivityRunnable that reads
 * this task's context and item to launch the app.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.zallaren.common.tool.FileLogger;

final class ClearAppDataTask extends AsyncTask<Void, Void, Void> {
    final Context context;
    final LaunchItem item;

    ClearAppDataTask(Context _context, LaunchItem launchItem) {
        this.context = _context;
        this.item = launchItem;
    }

    protected Void clearAppData(Void... params) {
        try {
            SureLockApplication.getRemoteService(context).clearAppData(
                    item.packageName);
            // Logged only when the remote call returns without a RemoteException.
            FileLogger.logMessage("clearing app data " + item.packageName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void launchOnUiThread(Void result) {
        // A context that is not an Activity skips the relaunch, which is what lets
        // StartActivityRunnable cast the context to Activity.
        if (context instanceof Activity)
            ((Activity) context).runOnUiThread(new StartActivityRunnable(this));
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.clearAppData(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.launchOnUiThread(result);
    }
}
