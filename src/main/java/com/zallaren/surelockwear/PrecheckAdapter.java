/*
 * Builds one list row per precheck entry, showing its name and either an ok or a ko icon depending
 * on whether the fetched value matches the expected one. Rows are reused through a view holder
 * kept in each row's tag.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class PrecheckAdapter extends ArrayAdapter<PrecheckEntry> {
	
	/**
	 * This is the same array given to the superclass; getView indexes it directly by position.
	 */
	private final PrecheckEntry[] items;
	
	public PrecheckAdapter(final Context context,
			final PrecheckEntry[] items) {
		super(context, R.layout.precheck_row, items);
		this.items = items;
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		PrecheckViewHolder holder;
		            
		// A new row is inflated and its three child views are looked up once. A recycled row skips
		// findViewById by reading the holder back from its tag.
		if (convertView == null) {
		    holder = new PrecheckViewHolder();
		    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.precheck_row, parent, false);
		    holder.text = (TextView) convertView.findViewById(R.id.precheck_text);
		    holder.okIcon = (ImageView) convertView.findViewById(R.id.precheck_ok);
		    holder.koIcon = (ImageView) convertView.findViewById(R.id.precheck_ko);
		  
		    convertView.setTag(holder);
		} else {
		    holder = (PrecheckViewHolder) convertView.getTag();
		}
		
		holder.text.setText(items[position].name);
		// Both icons are set on every call because a recycled row may still show the other state.
		if (Precheck.valuesMatch(items[position].currentValue, items[position].expectedValue)) {
			holder.okIcon.setVisibility(View.VISIBLE);
			holder.koIcon.setVisibility(View.GONE);
		} else {
			holder.okIcon.setVisibility(View.GONE);
			holder.koIcon.setVisibility(View.VISIBLE);
		}
		  
		return convertView;
	}
}
