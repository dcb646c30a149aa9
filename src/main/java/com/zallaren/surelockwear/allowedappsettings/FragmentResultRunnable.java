/*
 * Applies a finished FragmentSectionTask to its fragment on the main thread: a non-empty items
 * list is bound through setupListView, otherwise the empty text shows. A cancelled task changes
 * nothing.
 */
package com.zallaren.surelockwear.allowedappsettings;

class FragmentResultRunnable implements Runnable {
	FragmentResultRunnable(FragmentSectionTask t) {
		task = t;
	}

	public void run() {
		if (!task.isCancelled()) {
			if (task.owner.items.size() > 0) {
				task.owner.setupListView();
				task.owner.showListOnly(task.owner.listView,
						task.owner.loadingView, task.owner.emptyView);
			} else {
				// An empty result still gets an adapter, so getAppsAdapter returns one even when
				// there is nothing to list.
				if (task.owner.adapter == null)
					task.owner.adapter = new AllowedAppsAdapter(task.owner
							.getActivity(), task.owner.items, task.owner.sectionIndexes,
							task.owner.availableItems, task.owner.folderId,
							task.owner.listView, task.owner.loadingView,
							task.owner.emptyView);
				task.owner.showEmpty(task.owner.listView,
						task.owner.loadingView, task.owner.emptyView);
			}
		}
	}

	final FragmentSectionTask task;

}
