package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.dm;
import android.view.View;

class ShowResultsListener implements dm {

    final QuickSettingsAppListFragment owner;

    ShowResultsListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean a() {
        // Brings back the title that HideOnClickListener hid.
        owner.titleView.setVisibility(View.VISIBLE);
        return false;
    }
}
