/*
 * Array adapter of login names; each row shows one name in the loginicon layout's loginname text
 * view.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class LoginNameAdapter extends ArrayAdapter<String> {

	private final HomeScreen screen;

	LoginNameAdapter(HomeScreen screen, Context context, int resource, int textViewResourceId, String[] objects) {
		super(context, resource, textViewResourceId, objects);
		this.screen = screen;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		String name = getItem(position);

		// A recycled row is reused. Only when there is none is loginicon inflated, with no parent,
		// instead of the layout passed to the constructor.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.loginicon, null);
		}

		((TextView) convertView.findViewById(R.id.loginname)).setText(name);

		return convertView;
	}

}
