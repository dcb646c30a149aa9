/*
 * Sorts the loaded candidates by name on a background thread and rebuilds the host's apps list
 * with a letter header row before each new initial. It records each header's index in
 * sectionPositions. onPreExecute shows the loading spinner first, and the result is posted to the
 * UI thread through AppListUpdater.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class AppSortTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {
    final AllowedAppsFragment host;

    public AppSortTask(AllowedAppsFragment host) {
        this.host = host;
    }

    protected Void sortApps(ArrayList<LaunchItem>... mItems) {
        // Both output lists are cleared first, so a re-run does not append to old rows.
        host.apps.clear();
        host.sectionPositions.clear();

        ArrayList<LaunchItem> mItem = mItems[0];
        // Sorts in place the list passed to execute, which the loader passes as host.items itself.
        // For example, Alarm, apps and Browser give rows [A, Alarm, apps, B, Browser] and
        // sectionPositions [0, 3].
        if (host.items.size() > 0) {
            Collections.sort(mItem, new AppNameComparator2(host));
            String mPos = "";
            for (LaunchItem item : mItem) {
                // Each item's text must be non-empty for this one-letter substring.
                String curPos = item.toString().substring(0, 1).toUpperCase(Locale.getDefault());
                if (!mPos.equals(curPos)) {
                    LaunchItem section = new LaunchItem(true, curPos);
                    host.sectionPositions.add(host.apps.size());
                    host.apps.add(section);
                    host.apps.add(item);
                    mPos = curPos;
                } else {
                    host.apps.add(item);
                }
            }
        }
        return null;
    }

    protected void showSortedApps(Void unused) {
        // The list update is posted to the UI thread and skipped when host.getActivity() is null.
        if (host.getActivity() != null)
            host.getActivity().runOnUiThread(new AppListUpdater(this));
        super.onPostExecute(unused);
    }

    @Override
    protected Void doInBackground(ArrayList<LaunchItem>[] params) {
        return sortApps(params);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        showSortedApps(aVoid);
    }

    @Override
    protected void onPreExecute() {
        host.showLoading(host.listView, host.progressBar, host.emptyView);
        super.onPreExecute();
    }
}
