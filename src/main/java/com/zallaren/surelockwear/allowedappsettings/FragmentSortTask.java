/*
 * Sorts the loaded items by name on a background thread and rebuilds the fragment's items with a
 * one-letter header row before each new first letter, recording the header rows in
 * sectionPositions. Afterwards it posts FragmentUpdateRunnable to the UI thread to show the
 * result.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

class FragmentSortTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {
	final AllowedAppsFragment2 fragment;
	
	FragmentSortTask(AllowedAppsFragment2 fragment) {
		this.fragment = fragment;
	}

	protected Void buildSectionedList(ArrayList<LaunchItem>... params) {
		fragment.items.clear();
		fragment.sectionPositions.clear();
		ArrayList<LaunchItem> filtered = params[0];
		// The guard checks allItems, not the list passed in; when allItems is empty, items stays
		// cleared and the empty view is shown later.
		if (fragment.allItems.size() > 0) {
			Collections.sort(filtered, new FragmentAppComparator(fragment));
			String lastSection = "";
			for (LaunchItem item : filtered) {
				// Example: sorted titles "apple", "Atlas", "Bus" give the rows [A, apple, Atlas,
				// B, Bus] and the sectionPositions [0, 3]. A title with an empty toString throws
				// here.
				String strSection = item.toString().substring(0, 1).toUpperCase(Locale.getDefault());
				if (!lastSection.equals(strSection)) {
					LaunchItem section = new LaunchItem(true, strSection);
					lastSection = strSection;
					// Add the Position of Section
					fragment.sectionPositions.add(fragment.items.size());
					fragment.items.add(section);
					fragment.items.add(item);
				} else {
					fragment.items.add(item);
				}
			}
		}
		return null;
	}
	
	protected void publishList(Void result) {
		if (fragment.getActivity() != null)
			fragment.getActivity().runOnUiThread(new FragmentUpdateRunnable(this));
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
		// Shows the progress bar on the UI thread while the sort runs.
		fragment.showSecondOnly(fragment.listView, fragment.progressBar, fragment.emptyView);
		super.onPreExecute();
	}

}
