/*
 * Opens LoginActivity for the tapped name and passes the adapter's item at that position as the
 * username extra; an item that is not a String would throw ClassCastException.
 */
package com.zallaren.surelockwear;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LoginItemClickListener implements AdapterView.OnItemClickListener {

	private final HomeScreen screen;

	LoginItemClickListener(HomeScreen screen) { this.screen = screen; }

	@Override
	public synchronized void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) {
		this.screen.startActivity(new Intent(this.screen, LoginActivity.class).putExtra("username", (String) arg0.getItemAtPosition(index)));
	}

}
