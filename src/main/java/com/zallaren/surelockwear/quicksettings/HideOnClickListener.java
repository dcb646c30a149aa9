/*
 * Hides the owner's title when the view is tapped; INVISIBLE keeps the title's layout space, so
 * nothing around it shifts.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;

class HideOnClickListener implements View.OnClickListener {

    final QuickSettingsAppListFragment owner;

    HideOnClickListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.titleView.setVisibility(View.INVISIBLE);
    }
}
