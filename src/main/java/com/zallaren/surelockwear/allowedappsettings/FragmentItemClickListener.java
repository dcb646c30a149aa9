/*
 * Turns clicks on the fragment's list into flips of item pending flags through the adapter's
 * toggleItem, then redraws the rows. It reads fragment.adapter, which setupAdapter creates before
 * it installs this listener.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

class FragmentItemClickListener implements OnItemClickListener {
	final AllowedAppsFragment2 fragment;
	
	FragmentItemClickListener(AllowedAppsFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> list, View view, int position, long itemId) {
		// In single-choice mode every row's flag flips; otherwise only the clicked row's flag
		// flips, and the list's check state decides whether the folder id is stored.
		if (fragment.listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			for (int i = 0, count = fragment.listView.getCount(); i < count; i++) {
				fragment.adapter.toggleItem(i, fragment.listView.isItemChecked(i));
			}
		} else {
			boolean isChecked = fragment.listView.isItemChecked(position);
			fragment.adapter.toggleItem(position, isChecked);
		}

		fragment.adapter.notifyDataSetChanged();
    }
}
