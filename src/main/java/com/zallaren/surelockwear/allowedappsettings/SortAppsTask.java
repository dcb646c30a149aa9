/*
 * Sorts the filtered items by name on a background thread and rebuilds the adapter's items with a
 * one-letter header row before each new first letter, recording the header rows in
 * sectionPositions. It then posts UpdateAdapterRunnable to the adapter's activity to show the
 * result.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SortAppsTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {
	final AllowedAppsAdapter adapter;
	
	public SortAppsTask(AllowedAppsAdapter adapter) {
		this.adapter = adapter;
	}

	protected Void buildSectionedList(ArrayList<LaunchItem>... params) {
		adapter.items.clear();
		adapter.sectionPositions.clear();
		ArrayList<LaunchItem> filtered = params[0];
		// The guard checks allItems, not the list passed in, so an empty source leaves items
		// cleared and leads to the empty view.
		if (adapter.allItems.size() > 0) {
			Collections.sort(filtered, new AppNameComparator(adapter));
			String lastSection = "";
			for (LaunchItem item : filtered) {
				// Example: "apple", "Atlas", "Bus" give the rows [A, apple, Atlas, B, Bus] and the
				// sectionPositions [0, 3]; an empty toString throws here.
				String strSection = item.toString().substring(0, 1).toUpperCase(Locale.getDefault());
				if (!lastSection.equals(strSection)) {
					LaunchItem section = new LaunchItem(true, strSection);
					lastSection = strSection;
					// Add the Position of Section
					adapter.sectionPositions.add(adapter.items.size());
					adapter.items.add(section);
					adapter.items.add(item);
				} else {
					adapter.items.add(item);
				}
			}
		}
		return null;
	}
	
	protected void publishList(Void result) {
		// The UI update is skipped when the adapter has no activity.
		if (adapter.activity != null)
			adapter.activity.runOnUiThread(new UpdateAdapterRunnable(this));
		super.onPostExecute(result);
	}
	
	@Override
	protected Void doInBackground(ArrayList<LaunchItem>... params) {
		return buildSectionedList(params);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		publishList(result);
	}
	
	@Override
	protected void onPreExecute() {
		// Shows the progress bar while sorting.
		adapter.showSecondOnly(adapter.listView, adapter.progressBar, adapter.emptyView);
		super.onPreExecute();
	}

}
