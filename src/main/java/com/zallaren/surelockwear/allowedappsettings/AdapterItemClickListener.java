/*
 * Turns a click on the adapter's list into a flip of item pending flags through toggleItem, then
 * redraws the rows so each checkbox shows its item's flag.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

class AdapterItemClickListener implements OnItemClickListener {
	final AllowedAppsAdapter adapter;
	
	AdapterItemClickListener(AllowedAppsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long itemId) {
		// In single-choice mode every row goes through toggleItem, so each item's pending flag
		// flips on one click; in any other mode only the clicked row's flag flips.
		if (adapter.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			for (int i = 0, count = adapter.listView.getCount(); i < count; i++) {
				adapter.adapter.toggleItem(i, adapter.listView.isItemChecked(i));
			}
		} else {
			boolean isChecked = adapter.listView.isItemChecked(position);
			adapter.adapter.toggleItem(position, isChecked);
		}

		adapter.adapter.notifyDataSetChanged();
    }
}
