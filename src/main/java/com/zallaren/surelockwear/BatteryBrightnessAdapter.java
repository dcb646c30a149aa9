package com.zallaren.surelockwear;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public class BatteryBrightnessAdapter extends ArrayAdapter<BatteryRecord> {

	public BatteryBrightnessAdapter(Context context, Set<BatteryRecord> records) {
		super(context, 0, BatteryBrightnessAdapter.toList(records));
	}

	/**
	 * Copies the set in its own iteration order, which becomes the row order.
	 */
	private static final ArrayList<BatteryRecord> toList(Set<BatteryRecord> records) {
		ArrayList<BatteryRecord> list = new ArrayList<BatteryRecord>();
		
		for (BatteryRecord record : records) {
			list.add(record);
		}
		
		return list;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Get the data item for this position
		BatteryRecord record = getItem(position);
		
		// Inflate a new row view
		Context context = parent.getContext();
		// A new row is inflated on every call.
		View view = LayoutInflater.from(context).inflate(R.layout.row, null);

		// Lookup view for data population
		final TextView tvTitle = (TextView) view.findViewById(R.id.allowedAppTitle);
		final ImageView imgIcon = (ImageView) view.findViewById(R.id.allowedAppIcon);
		final TextView tvSummary = (TextView) view.findViewById(R.id.allowedAppSummary);

		// Populate the data into the template view using the data object
		tvTitle.setText("Battery below " + record.batteryLevel + " %");
		// Clears any background on the icon view.
		imgIcon.setBackgroundDrawable(null);
		// Example: brightnessLevel 80 gives "Brightness level at:80".
		tvSummary.setText("Brightness level at:"+record.brightnessLevel);

		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(5, 3, 0, 3);
		
		
		// Return the completed view to render on screen
		return view;
	}
}
