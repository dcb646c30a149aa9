/*
 * Rebuilds the owner's sectioned app list off the UI thread. onPreExecute switches to the first
 * view state, doInBackground sorts the given apps and interleaves letter headers into allApps, and
 * onPostExecute posts PublishSortResultRunnable to show the result. allApps and excludedPositions
 * are cleared first, so each run replaces the whole list.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.Activity;
import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

class SortAppsTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {

    final QuickSettingsAppListFragment owner;

    SortAppsTask(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    protected Void sortAndGroup(ArrayList<LaunchItem>... params) {
        owner.allApps.clear();
        owner.excludedPositions.clear();

        // Sorted in place, so the caller's list is reordered.
        ArrayList<LaunchItem> apps = params[0];

        // The guard checks selectedApps, not the given list; with no selected apps, allApps stays
        // empty.
        if (owner.selectedApps.size() > 0) {
            Comparator<LaunchItem> comparator = new AppNameComparator(owner);
            Collections.sort(apps, comparator);

            // A section header row goes in front of each new first letter
            String lastLetter = "";
            // Example: "apple", "Avocado", "banana" give [A, apple, Avocado, B, banana] with
            // excludedPositions [0, 3]. Each name needs at least one character.
            for (LaunchItem app : apps) {
                String currentLetter = app.toString().substring(0, 1).toUpperCase(Locale.getDefault());
                if (!lastLetter.equals(currentLetter)) {
                    lastLetter = currentLetter;
                    LaunchItem header = new LaunchItem(true, currentLetter);
                    // The header's index is the list size before the header is added.
                    owner.excludedPositions.add(owner.allApps.size());
                    owner.allApps.add(header);
                    owner.allApps.add(app);
                } else {
                    owner.allApps.add(app);
                }
            }
        }
        return null;
    }

    protected void deliverResult(Void result) {
        Activity activity = owner.getActivity();
        // A detached fragment has no activity, and then the result is not shown.
        if (activity != null) {
            activity.runOnUiThread(new PublishSortResultRunnable(this));
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(ArrayList<LaunchItem>... params) {
        return sortAndGroup(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        owner.showFirstView(owner.listView, owner.loadingView, owner.emptyView);
        super.onPreExecute();
    }
}
