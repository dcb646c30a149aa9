/*
 * Does the same sync as FragmentItemClickListener2 for an AppsFragment: after a tap, the list
 * view's check state is pushed into the adapter with toggleItem, then the rows are redrawn.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemCheckListener implements AdapterView.OnItemClickListener {
	ItemCheckListener(AppsFragment f) {
		owner = f;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Single choice can clear another row, so all rows are copied; otherwise only the tapped
		// one is.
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
	final AppsFragment owner;
}
