/*
 * Keeps MainSearchActivity.items in step with the typed query by scanning the static
 * PreferenceActivityWithToolbar.searchIndex. Entries whose text contains the query, ignoring case,
 * are added once, and others are removed. The items are the index texts themselves, so adapter
 * rows come straight from them.
 */
package com.zallaren.common.ui;

import android.widget.SearchView;

import com.zallaren.common.tool.CommonUtils;

import java.util.Locale;

class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MainSearchActivity mainSearchActivity;

    SearchQueryListener(MainSearchActivity mainSearchActivity) {
        this.mainSearchActivity = mainSearchActivity;
    }

    public boolean onQueryTextChange(String query) {
        for (int i = 0; i < PreferenceActivityWithToolbar.searchIndex.size(); i++) {
            // Lower-casing with Locale.ROOT keeps matching independent of device language; for
            // example, "wifi" matches "WiFi Settings".
            if (PreferenceActivityWithToolbar.searchIndex.get(i).text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                // This check keeps each text in the list at most once.
                if (!this.mainSearchActivity.items.contains(PreferenceActivityWithToolbar.searchIndex.get(i).text)) {
                    this.mainSearchActivity.items.add(PreferenceActivityWithToolbar.searchIndex.get(i).text);
                }
            } else if (this.mainSearchActivity.items.contains(PreferenceActivityWithToolbar.searchIndex.get(i).text)) {
                this.mainSearchActivity.items.remove(PreferenceActivityWithToolbar.searchIndex.get(i).text);
            }
            // An empty query matches every entry, so the list is cleared inside each pass; with an
            // empty index, the old results stay.
            if (CommonUtils.isNullOrEmpty(query)) {
                this.mainSearchActivity.items.clear();
            }
            // When this entry is listed, the two alternatives sharing its title are removed,
            // leaving one row with that title.
            if (this.mainSearchActivity.items.contains("Disable Hardware Keys\nRequires Samsung KNOX")) {
                this.mainSearchActivity.items.remove("Disable Hardware Keys\nConfigure Hardware Keys to be disabled(For Kyocera signed devices only)");
                this.mainSearchActivity.items.remove("Disable Hardware Keys\nTap to disable Hardware Keys");
            }
            this.mainSearchActivity.resultAdapter.notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Submit is ignored because results already update while typing; returning false keeps
     * SearchView's default handling.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
