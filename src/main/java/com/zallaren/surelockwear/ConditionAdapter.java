/*
 * Shows battery-threshold records as list rows. The constructor copies the set into a list once,
 * so row order is the set's iteration order, and getView builds one row per record with its
 * battery threshold as title and brightness level as summary.
 */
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

public class ConditionAdapter extends ArrayAdapter<BatteryRecord> {

    public ConditionAdapter(Context context,  Set<BatteryRecord> values) {
        super(context,0,toList(values));
       
    }
    
    private static final ArrayList<BatteryRecord> toList(Set<BatteryRecord> values)
    {
    	ArrayList<BatteryRecord> activeLockAdapter = new ArrayList<BatteryRecord>();
    	// Copies in iteration order; for a hash-based set this order is unspecified, and later
    	// changes to the set do not reach the adapter.
    	for(BatteryRecord _val:values)
    	{
    		activeLockAdapter.add(_val);
    	}
    	return activeLockAdapter;
    }
    
    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
    	
    	BatteryRecord  entry = getItem(position);  
        Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Each call inflates a new row from R.layout.row.
        final View appRow = inflater.inflate(R.layout.row, null);
            
        final TextView appNameTV = (TextView)appRow.findViewById(R.id.allowedAppTitle);
        final ImageView appIV = (ImageView)appRow.findViewById(R.id.allowedAppIcon);
        final TextView folderAppCountView = (TextView)appRow.findViewById(R.id.allowedAppSummary);
            
        // A record with batteryLevel 20 reads "Battery below 20 %"; the summary shows
        // brightnessLevel as stored.
        appNameTV.setText("Battery below "+entry.batteryLevel+" %");
        appIV.setBackgroundDrawable(null);      
        folderAppCountView.setText("Brightness level at:"+entry.brightnessLevel);
        
        LinearLayout l = new LinearLayout(context);
        l.setGravity(Gravity.CENTER_VERTICAL);
        l.setPadding(5, 3, 0, 3);
        
        return appRow;
    
    }
}
