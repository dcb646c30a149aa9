/*
 * Shows CloudAccess records in list rows, choosing an icon and a summary line by each record's
 * import type.
 */
package com.zallaren.common.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallaren.common.Drawables;
import com.zallaren.common.LayoutIds;
import com.zallaren.common.ViewIds;

public class CloudAccessAdapter extends ArrayAdapter<CloudAccess> {
	
	public CloudAccessAdapter(Context context, CloudAccess[] objects) {
		
		super(context, LayoutIds.clouditemrow, ViewIds.cloudAccessTitle, objects);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates the row layout and fills the title with toString; the title is
		// then overwritten below.
		View row = super.getView(position, convertView, parent);

		ImageView icon = (ImageView) row.findViewById(ViewIds.cloudIcon);
		TextView title = (TextView) row.findViewById(ViewIds.cloudAccessTitle);
		TextView summary = (TextView) row.findViewById(ViewIds.cloudAccessSummary);
		
		// For a position past the current count, the row stays as the base adapter filled it.
		if (getCount() > position) {
			CloudAccess cloudAccess = getItem(position);
			
			// Type 0 is an import, 1 an export, and any other value is shown as an automatic
			// import, matching the isimport column saved by CloudAccessDb.
			if(cloudAccess.importType == 0){
				icon.setImageResource(Drawables.import_cloud);
				summary.setText("Imported At: " + cloudAccess.timeAt);
			}
			else if(cloudAccess.importType == 1){
				icon.setImageResource(Drawables.export_cloud);
				summary.setText("Exported At: " + cloudAccess.timeAt);
			}
			else{
				icon.setImageResource(Drawables.auto_import_cloud);
				summary.setText("Auto Imported At: " + cloudAccess.timeAt);
			}
			
			title.setText("Cloud ID: " + cloudAccess.cloudId);
		}
				
		return row;
	}
	
}
