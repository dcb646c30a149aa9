/*
 * Handles taps on the allowed-apps toolbar and its popup menu. It first finds the host for the
 * selected tab. Next saves the first tab's selection and sets the static refresh flags, while the
 * toolbar or menu button opens the popup menu. Select all and invert change every row of the
 * current tab and then close the popup.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.menu.AllowedAppList;

class ToolbarClickListener implements View.OnClickListener {
    final AllowedAppSettingsActivity activity;

    ToolbarClickListener(AllowedAppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int selPos = activity.tabLayout.getSelectedTabPosition();
        Fragment fragment = activity.getFragment(selPos);
        AllowedAppsHost host = null;
        // Maps tab positions to host types the same way as the page listener; host is read only by
        // the select-all and invert branches.
        switch (selPos) {
            case 0:
                host = (AllowedAppsFragment) fragment;
                break;
            case 1:
                host = (AppsFragment) fragment;
                break;
            case 2:
                host = (AllowedAppsFragment2) fragment;
                break;
            case 3:
                host = (AllowedAppsFragment3) fragment;
                break;
        }


        if (view.getId() == R.id.btNext) {
            // Only the first tab's selection is saved, whichever tab is showing.
            AllowedAppsFragment fragment1 = (AllowedAppsFragment) activity.fragments.get(0);
            if (fragment1 != null) {
                if (fragment1 instanceof AllowedAppsFragment)
                    fragment1.saveSelectedApps();
            }
            AllowedAppList.listNeedsRefresh = true;
            HomeScreen.needsRefresh = true;
        } else if (view.getId() == R.id.main_toolbar_layout) {
            View meniButton = activity.findViewById(R.id.ibtMenu);
            activity.showPopupMenu(meniButton);
        } else if (view.getId() == R.id.ibtMenu) {
            activity.showPopupMenu(view);
        }
        // This check is separate from the chain above, so popup items are tested after it. Both
        // branches update the adapter and the list view together so the two stay in step.
        if (view.getId() == R.id.select_all) {
            for (int i = 0; i < host.getListView().getCount(); i++) {
                host.getAppsAdapter().setItemSelected(i, true);
                host.getListView().setItemChecked(i, true);
            }
            host.getAppsAdapter().notifyDataSetChanged();
            activity.popupMenu.dismiss();
        } else if (view.getId() == R.id.invert) {
            for (int i = 0; i < host.getListView().getCount(); i++) {
                // Invert flips each row from its pending flag: a pending row becomes unchecked,
                // and a non-pending row becomes checked.
                boolean checkedState = !host.getAppsAdapter().getAppItem(i).pending;
                host.getAppsAdapter().setItemSelected(i, checkedState);
                host.getListView().setItemChecked(i, checkedState);
            }
            host.getAppsAdapter().notifyDataSetChanged();
            activity.popupMenu.dismiss();
        }

    }
}
