/*
 * Copies the list view's check state into each item's pending flag after a row click, then redraws
 * the list.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;
import android.widget.AdapterView;

class ItemCheckListener implements AdapterView.OnItemClickListener {

    final QuickSettingsAppListFragment owner;

    ItemCheckListener(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 1 is single choice: checking one row unchecks another, so every row is synced. In
        // other modes only the clicked row changes.
        if (owner.listView.getChoiceMode() == 1) {
            for (int index = 0; index < owner.listView.getCount(); index++) {
                owner.adapter.setChecked(index, owner.listView.isItemChecked(index));
            }
        } else {
            boolean checked = owner.listView.isItemChecked(position);
            owner.adapter.setChecked(position, checked);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
