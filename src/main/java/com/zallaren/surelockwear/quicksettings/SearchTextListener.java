/*
 * Filters the app list again on every change of the search text and ignores submit. Both methods
 * return false, so SearchView keeps its default handling.
 */
package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.SearchView;

class SearchTextListener implements SearchView.OnQueryTextListener {

    final QuickSettingsAppListFragment owner;

    SearchTextListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Nothing is filtered until the adapter exists.
        if (owner.adapter != null && s != null) {
            owner.adapter.getFilter().filter(s);
        }
        return false;
    }
}
