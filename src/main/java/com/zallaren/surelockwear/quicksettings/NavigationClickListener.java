/*
 * Routes the app list screen's toolbar buttons: back, the selection menu, and next, which goes
 * through the owner's permission check before saving.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;

import com.zallaren.surelockwear.R;

class NavigationClickListener implements View.OnClickListener {

    final QuickSettingsAppListFragment owner;

    NavigationClickListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtBack) {
            owner.getActivity().onBackPressed();
        } else if (v.getId() == R.id.ibtMenu) {
            // Posting delays the popup until handling of the current click has finished.
            v.post(new ShowPopupMenuRunnable(this, v));
        } else if (v.getId() == R.id.btNext) {
            owner.checkPermissionsThenSave();
        }
    }
}
