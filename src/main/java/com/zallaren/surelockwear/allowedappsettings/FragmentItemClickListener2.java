/*
 * Copies a tapped row's new check state, already toggled by the list view, into the adapter and
 * then refreshes the rows.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class FragmentItemClickListener2 implements AdapterView.OnItemClickListener {
	FragmentItemClickListener2(AllowedAppsFragment3 f) {
		owner = f;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Under single choice a tap can uncheck a different row, so every row is synced; initViews
		// sets multiple choice, where only the tapped row changes.
		if (owner.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			// copy the checked state of every row into the adapter
			int n = owner.listView.getCount();
			for (int i = 0; i < n; i++) {
				owner.adapter.toggleItem(i, owner.listView.isItemChecked(i));
			}
		} else {
			boolean checked = owner.listView.isItemChecked(position);
			owner.adapter.toggleItem(position, checked);
		}
		owner.adapter.notifyDataSetChanged();
	}

	final AllowedAppsFragment3 owner;
}
