/*
 * Brings the title back when the search view closes; returning false lets SearchView carry out its
 * normal close.
 */
package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.SearchView;
import android.view.View;

class ShowResultsListener implements SearchView.OnCloseListener {

    final QuickSettingsAppListFragment owner;

    ShowResultsListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onClose() {
        owner.titleView.setVisibility(View.VISIBLE);
        return false;
    }
}
