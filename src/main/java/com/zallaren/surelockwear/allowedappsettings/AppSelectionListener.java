/*
 * Copies the list view's check states into the adapter after each row tap, then redraws the rows.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

class AppSelectionListener implements AdapterView.OnItemClickListener {
    final AllowedAppsFragment owner;

    AppSelectionListener(AllowedAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In single-choice mode a tap also unchecks the previously checked row, so every row is
        // synced; in other modes only the tapped row changes.
        if (owner.listView.getChoiceMode() == AbsListView.CHOICE_MODE_SINGLE) {
            for (int i = 0; i < owner.listView.getCount(); i++) {
                owner.adapter.toggleItem(i, owner.listView.isItemChecked(i));
            }
        } else {
            boolean checkedState = owner.listView.isItemChecked(position);
            owner.adapter.toggleItem(position, checkedState);
        }
        owner.adapter.notifyDataSetChanged();
    }
}
