/*
 * Builds one list row per application item, showing its package name and display name with a
 * checkbox that reflects whether the package is in the shared hidden-package set. Each row gets
 * two listeners, one on the whole row layout and one on the checkbox, and both write to that same
 * set. The set is therefore both where the initial check state comes from and where selections go.
 * Every built row is also recorded by position in the map for the adapter's category.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.AppCategory;
import com.zallaren.surelockwear.NamedItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseManager;

import java.util.HashMap;

public class ApplicationListAdapter extends ArrayAdapter<NamedItem> 
{   
    LayoutInflater inflater;
    /**
     * Chooses which per-category map getView records rows into; the constructor sets it once.
     */
    AppCategory listType = null;
    
    /**
     * Maps keyed by position keep the last row built for each position in each category; they
     * live as long as this adapter.
     */
    final HashMap<Integer, View> internetAppViews = new HashMap<Integer, View>();
    final HashMap<Integer, View> downloadedAppViews = new HashMap<Integer, View>();
    final HashMap<Integer, View> homescreenAppViews = new HashMap<Integer, View>();
    final HashMap<Integer, View> systemAppViews = new HashMap<Integer, View>();
    final HashMap<Integer, View> allAppViews = new HashMap<Integer, View>();
    
    public ApplicationListAdapter(Context context, NamedItem[] items, AppCategory listType)
    {
        super(context, R.id.allowedAppTitle, items);
        
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listType = listType;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {           
        // A new row is inflated on every call and convertView is not used, so each row and its
        // listeners belong to a single call.
        View row = inflater.inflate(R.layout.application_list_row, null);
        LinearLayout selectApp = (LinearLayout)row.findViewById(R.id.selectApp);
        CheckBox ckAppSelect = (CheckBox) row.findViewById(R.id.checkApp);
        TextView packageName = (TextView) row.findViewById(R.id.packageName);
        TextView appName = (TextView) row.findViewById(R.id.appName);
        row.findViewById(R.id.dirImage);
        
        packageName.setText(getItem(position).key);
        appName.setText(getItem(position).name);
        
        // When the hidden set is empty the checkbox keeps the state the layout gives it; otherwise
        // membership of this row's package decides it.
        if(LicenseManager.hiddenPackages.size() > 0) {
            if(LicenseManager.hiddenPackages.contains(getItem(position).key)) {
                ckAppSelect.setChecked(true);
            }
            else {
                ckAppSelect.setChecked(false);
            }
        }
        // The listeners keep the position rather than the item and look the item up through
        // getItem when clicked.
        selectApp.setOnClickListener(new AppLayoutClickListener(this, ckAppSelect, position));
        ckAppSelect.setOnClickListener(new AppCheckBoxClickListener(this, ckAppSelect, position));
        // listType must be non-null here, since a switch on a null enum throws
        // NullPointerException. Categories without a map fall to default and are not recorded. A
        // later call for the same position replaces the earlier row in its map.
        switch(listType)
        {
            case INTERNET_APPS:
                internetAppViews.put(position,row);
                break;
            case DOWNLOADED_APPS:
                downloadedAppViews.put(position, row);
                break;
            case HOMESCREEN_APPS:
                homescreenAppViews.put(position,row);
                break;
            case SYSTEM_APPS:
                systemAppViews.put(position, row);
                break;
            case ALL:
                allAppViews.put(position,row);
                break;
            default:
                break;
        }
        
        return row;
    }
}
