/*
 * Shows a sorted set of BlockedNumber entries as list rows, each with the entry's name as the
 * title and its describe() text as the summary, with the icon hidden. The set is copied into a
 * list in its iteration order, so row positions follow the set's sort order.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.SortedSet;

public class AllowedAppsAdapter extends ArrayAdapter<BlockedNumber> {
	public AllowedAppsAdapter(Context context, SortedSet<BlockedNumber> items) {
		// Resource id 0 is passed because getView inflates its own row layout instead of using one
		// given to the base adapter.
		super(context, 0, copyToList(items));
	}

    private static final ArrayList<BlockedNumber> copyToList(SortedSet<BlockedNumber> items) {
        final ArrayList<BlockedNumber> list = new ArrayList<BlockedNumber>();
        for (final BlockedNumber item : items) {
            list.add(item);
        }
        return list;
    }

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		final BlockedNumber entry = getItem(position);

		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// convertView is not reused, so each call inflates a new row.
		final View view = inflater.inflate(R.layout.row, null);

		final TextView title = (TextView) view.findViewById(R.id.allowedAppTitle);
		final ImageView icon = (ImageView) view.findViewById(R.id.allowedAppIcon);
		final TextView summary = (TextView) view.findViewById(R.id.allowedAppSummary);
		
	    title.setText(entry.name);

        // The icon's background is cleared and the view is set to GONE, so rows show text only and
        // take no space for an icon.
        icon.setBackgroundDrawable(null);
        icon.setVisibility(View.GONE);

        summary.setText(entry.describe());
        
		return view;
	}
}
