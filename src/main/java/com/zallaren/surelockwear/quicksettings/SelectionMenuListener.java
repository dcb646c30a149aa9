/*
 * Handles the app list's popup menu: select all checks every row, and invert flips each row. Both
 * set the item's pending flag and the list view's checked state together, so ItemCheckListener and
 * getView see the same value, then redraw once.
 */
package com.zallaren.surelockwear.quicksettings;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.zallaren.surelockwear.R;

class SelectionMenuListener implements PopupMenu.OnMenuItemClickListener {

    final QuickSettingsAppListFragment owner;

    SelectionMenuListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.select_all) {
            for (int index = 0; index < owner.listView.getCount(); index++) {
                owner.adapter.setChecked(index, true);
                owner.listView.setItemChecked(index, true);
            }
            owner.adapter.notifyDataSetChanged();
        } else if (id == R.id.invert) {
            for (int index = 0; index < owner.listView.getCount(); index++) {
                // Invert takes the pending flag as the current state, not the list view. Both
                // loops run over listView.getCount(), so header rows are included.
                boolean checked = !owner.adapter.getAppAt(index).pending;
                owner.adapter.setChecked(index, checked);
                owner.listView.setItemChecked(index, checked);
            }
            owner.adapter.notifyDataSetChanged();
        }
        // Returning true marks the click as handled, whichever item was chosen.
        return true;
    }
}
