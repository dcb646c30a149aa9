/*
 * Sorts the given apps for an AppsFragment by name and rebuilds its apps list, with a header item
 * before each new first letter. It also rebuilds sectionPositions, which holds each header's
 * index. The work runs off the main thread after onPreExecute shows the loading view, and
 * ShowResultRunnable then picks the list or the empty view.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.os.AsyncTask;

import com.zallaren.surelockwear.LaunchItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

class SectionBuildTask extends AsyncTask<ArrayList<LaunchItem>, Void, Void> {
	SectionBuildTask(AppsFragment f) {
		owner = f;
	}

	protected Void doInBackground(ArrayList<LaunchItem>... params) {
		owner.apps.clear();
		owner.sectionPositions.clear();

		ArrayList<LaunchItem> workSource = params[0];

		// Build the list with a header row before each new first letter.
		if (owner.selectedApps.size() > 0) {
			ArrayList<LaunchItem> data = workSource;

			// Sort the available apps.
			Comparator<LaunchItem> comparator = new AppNameComparator3(owner);
			Collections.sort(data, comparator);
			String prevSection = "";
			for (LaunchItem app : data) {
				// Example: Clock, calendar, Maps sorted as calendar, Clock, Maps gives apps [C,
				// calendar, Clock, M, Maps] and sectionPositions [0, 3].
				String section = app.toString().substring(0, 1).toUpperCase(Locale.getDefault());
				if (!prevSection.equals(section)) {
					LaunchItem sectionView = new LaunchItem(true, section);
					owner.sectionPositions.add(owner.apps.size());
					owner.apps.add(sectionView);
					owner.apps.add(app);
					prevSection = section;
				} else {
					owner.apps.add(app);
				}
			}

		}

		return null;
	}

	protected void onPreExecute() {
		owner.showLoadingState(owner.listView, owner.loadingView, owner.emptyView);
		super.onPreExecute();
	}

	protected void onPostExecute(Void result) {
		showResult(result);
	}

	protected void showResult(Void result) {
		// Nothing is shown once the fragment has lost its activity.
		if (owner.getActivity() != null)
			owner.getActivity().runOnUiThread(new ShowResultRunnable(this));
		super.onPostExecute(result);
	}

	final AppsFragment owner;
}
