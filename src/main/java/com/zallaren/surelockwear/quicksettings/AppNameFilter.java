/*
 * Narrows the owner fragment's selectedApps to the apps whose name or package contains the query,
 * ignoring case. It then hands the result to SortAppsTask, which rebuilds the sectioned list that
 * AppListAdapter shows.
 */
package com.zallaren.surelockwear.quicksettings;

import android.widget.Filter;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Locale;

public class AppNameFilter extends Filter {

    final QuickSettingsAppListFragment owner;

    public AppNameFilter(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    protected FilterResults performFiltering(CharSequence query) {
        String lowerQuery = query == null ? "" : query.toString().toLowerCase(Locale.getDefault());
        FilterResults results = new FilterResults();

        // A null or empty query returns selectedApps itself rather than a copy, so the later sort
        // reorders that list in place.
        if (query == null || query.toString().length() <= 0) {
            synchronized (this) {
                results.count = owner.selectedApps.size();
                results.values = owner.selectedApps;
            }
            return results;
        }

        ArrayList<LaunchItem> matches = new ArrayList<>();
        // The lock is on this filter instance, and AppListAdapter.getFilter creates a new instance
        // on every call.
        synchronized (this) {
            // Example: query "Cam" becomes "cam" and matches a title "Camera" or any package name
            // containing "cam".
            for (LaunchItem item : owner.selectedApps) {
                String title = item.toString().toLowerCase(Locale.getDefault());
                String pkg = item.packageName.toString().toLowerCase(Locale.getDefault());
                if (title.contains(lowerQuery) || pkg.contains(lowerQuery)) {
                    matches.add(item);
                }
            }
            results.count = matches.size();
            results.values = matches;
        }
        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        ArrayList<LaunchItem> filtered = (ArrayList<LaunchItem>) results.values;
        // Filter runs this on the UI thread. The raw constraint text drives the index bar before
        // the background sort starts.
        owner.updateIndexBarVisibility(constraint == null ? "" : constraint.toString());
        new SortAppsTask(owner).execute(filtered);
    }
}
