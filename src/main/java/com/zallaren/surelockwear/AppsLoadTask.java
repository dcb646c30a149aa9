package com.zallaren.surelockwear;

import android.content.Context;

import com.zallaren.surelockwear.common.SelectionListener;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

/**
 * The app loader of the hidden-apps picker (InstalledAppsFragment): the apps of one AppCategory as AppListLoadTask
 * collects them, handed over as SortableItems (label, package) through SelectionListener.onSelectionChanged.
 */
public class AppsLoadTask extends AppListLoadTask {

	public AppsLoadTask(Context context, SelectionListener callback, AppCategory filter) {
		super(context, callback, filter);
	}

	@Override
	protected void deliverResult(Set<NamedItem> result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		Set<SortableItem> items = Collections.synchronizedSortedSet(new TreeSet<SortableItem>());
		for (NamedItem item : result) {
			items.add(new SortableItem(item.name, item.key));
		}
		callback.onSelectionChanged(items);
	}
}
