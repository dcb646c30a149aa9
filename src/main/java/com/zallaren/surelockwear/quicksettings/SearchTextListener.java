package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.dn;

class SearchTextListener implements dn {

    final QuickSettingsAppListFragment owner;

    SearchTextListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean a(String query) {
        return false;
    }

    @Override
    public boolean b(String s) {
        // Skips filtering until the adapter exists or when the text is null; an empty string still
        // filters and gives the whole selectedApps list.
        if (owner.adapter != null && s != null) {
            owner.adapter.getFilter().filter(s);
        }
        return false;
    }
}
