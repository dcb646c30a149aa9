/*
 * Relays a tap on a peripheral list row to the owning tiles page.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.View;
import android.widget.AdapterView;

class PeripheralItemClickListener implements AdapterView.OnItemClickListener {
	final PeripheralSettingsFragment owner;
	
	PeripheralItemClickListener(PeripheralSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored first, so selectedIndex already holds the tapped row when onItemClicked runs.
		owner.selectedIndex = position;
		owner.onItemClicked(position);
	}
}
