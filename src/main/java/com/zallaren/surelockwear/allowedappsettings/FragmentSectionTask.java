/*
 * Rebuilds owner.items and owner.sectionIndexes in the background from the list it is given, then
 * shows the result on the main thread through FragmentResultRunnable. The loading view is shown
 * before the work starts.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

class FragmentSectionTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {
	FragmentSectionTask(AllowedAppsFragment3 f) {
		owner = f;
	}

	protected Void doInBackground(ArrayList<LaunchItem>... params) {
		owner.items.clear();
		owner.sectionIndexes.clear();

		ArrayList<LaunchItem> workSource = params[0];
		
		// The guard checks owner.availableItems, which AppLoadTask2 passes in as params[0], so
		// both name the same list.
		if (owner.availableItems.size() > 0) {
			ArrayList<LaunchItem> data = workSource;

			// Sort the available apps.
			Comparator<LaunchItem> comparator = new FragmentNameComparator(owner);
			// The sort is in place, so the fragment's availableItems ends up ordered too.
			Collections.sort(data, comparator);
			String prevSection = "";
			for (LaunchItem app : data) {
				// Example: apple, Avocado, banana gives items [A, apple, Avocado, B, banana] and
				// sectionIndexes [0, 3], each index taken before its header is added.
				String section = app.toString().substring(0, 1)
						.toUpperCase(Locale.getDefault());
				if (!prevSection.equals(section)) {
					LaunchItem sectionView = new LaunchItem(true,section);
					owner.sectionIndexes.add(owner.items.size());
					owner.items.add(sectionView);
					owner.items.add(app);
					prevSection = section;
				} else {
					owner.items.add(app);
				}
			}

		}

		return null;
	}

	protected void onPreExecute() {
		owner.showLoading(owner.listView, owner.loadingView, owner.emptyView);
		super.onPreExecute();
	}

	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result) {
		// A detached fragment has no activity, so nothing is shown.
		if (owner.getActivity() != null) {
			// onPostExecute already runs on the main thread, where runOnUiThread runs the action
			// at once.
			owner.getActivity().runOnUiThread(new FragmentResultRunnable(this));
		}
		super.onPostExecute(result);
	}

	final AllowedAppsFragment3 owner;

}
