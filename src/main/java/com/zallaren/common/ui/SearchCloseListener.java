/*
 * Empties MainSearchActivity's result list and notifies its adapter when the search view closes.
 * Returning false keeps SearchView's default close handling.
 */
package com.zallaren.common.ui;

import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {

    final MainSearchActivity mainSearchActivity;

    SearchCloseListener(MainSearchActivity mainSearchActivity) {
        this.mainSearchActivity = mainSearchActivity;
    }

    public boolean onClose() {
        this.mainSearchActivity.items.clear();
        this.mainSearchActivity.resultAdapter.notifyDataSetChanged();
        return false;
    }
}
