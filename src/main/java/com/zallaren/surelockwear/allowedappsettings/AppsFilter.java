/*
 * Searches the adapter's allItems for a lower-cased text in each title or package name, on the
 * Filter's worker thread. It then updates the index bar on the UI thread and starts SortAppsTask
 * with the matches to rebuild the sectioned rows.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.widget.Filter;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Locale;

public class AppsFilter extends Filter {
	final AllowedAppsAdapter adapter;
	
	public AppsFilter(AllowedAppsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		constraint = constraint.toString().toLowerCase(Locale.getDefault());
		FilterResults result = new FilterResults();
		if (constraint != null && constraint.toString().length() > 0) {
			ArrayList<LaunchItem> filtered = new ArrayList<LaunchItem>();
			synchronized (this) {
				for (int i = 0, l = adapter.allItems.size(); i < l; i++) {
					LaunchItem item = adapter.allItems.get(i);
					// Example: "ma" keeps an item titled "Maps" or one whose package name contains
					// "ma", compared in the default locale.
					if (item.toString().toLowerCase(Locale.getDefault()).contains(constraint) || item.packageName.toString().toLowerCase(Locale.getDefault()).contains(constraint))
						filtered.add(item);
				}
				result.count = filtered.size();
				result.values = filtered;
			}
		} else {
			// An empty constraint returns allItems itself, not a copy, so SortAppsTask then sorts
			// the adapter's own source list in place.
			synchronized (this) {
				result.count = adapter.allItems.size();
				result.values = adapter.allItems;
			}
		}
		return result;
	}
	
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		@SuppressWarnings("unchecked")
		ArrayList<LaunchItem> filtered = (ArrayList<LaunchItem>) results.values;
		adapter.updateIndexBar(constraint.toString());
		new SortAppsTask(adapter).execute(filtered);
	}
}
