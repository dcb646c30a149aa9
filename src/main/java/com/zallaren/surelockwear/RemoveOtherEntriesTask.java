/*
 * Runs on a background thread and stops every item in LicenseManager.activeItems whose package
 * differs from keyToKeep and whose isHideFromDock is true, through the service from
 * SureLockApplication.getService. A null keyToKeep stops nothing, and the task produces no result.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zallaren.surelockwear.common.LicenseManager;

import java.util.Iterator;

class RemoveOtherEntriesTask extends AsyncTask<Void, Void, Void> {
    final LauncherGridAdapter owner;

    final String keyToKeep;

    final Context context;

    RemoveOtherEntriesTask(final LauncherGridAdapter owner2,
            final String keyToKeep2, final Context x) {
        owner = owner2;
        keyToKeep = keyToKeep2;
        context = x;
    }


    protected Void doInBackground(Void... urls) {
        try {
            Iterator<LaunchItem> it = LicenseManager.activeItems.iterator();
            while (it.hasNext()) {
                LaunchItem item = it.next();
                Log.i("", item.activityName + "\t  " + item.packageName);
                // The null checks come first so a null item or package name short-circuits before
                // equals is called on it.
                if ((keyToKeep != null) && (item != null)
                        && (item.packageName != null)
                        && !item.packageName.equals(keyToKeep)
                        && item.isHideFromDock()) {
                    SureLockApplication.getService(context)
                            .stopApp(item.packageName);
                }

            }

        } catch (Exception e) {
            // An exception ends the whole loop, so items after the failing one are not stopped.
            e.printStackTrace();
        }
        return null;
    }


}
