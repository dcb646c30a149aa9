/*
 * On the UI thread after sorting, either shows the empty view when no rows were built, creating
 * the adapter if needed, or binds the adapter through setupAdapter and shows the list. Nothing
 * happens if the task was cancelled.
 */
package com.zallaren.surelockwear.allowedappsettings;

class FragmentUpdateRunnable implements Runnable {
	final FragmentSortTask task;
	
	FragmentUpdateRunnable(FragmentSortTask task) {
		this.task = task;
	}
	
	public void run() {
		if (!task.isCancelled()) {
			if (task.fragment.items.size() <= 0) {
				if (task.fragment.adapter == null)
					task.fragment.adapter = new AllowedAppsAdapter(task.fragment.getActivity(), task.fragment.items, task.fragment.sectionPositions, task.fragment.allItems, task.fragment.folderId, task.fragment.listView, task.fragment.progressBar, task.fragment.emptyView);
				task.fragment.showThirdOnly(task.fragment.listView, task.fragment.progressBar, task.fragment.emptyView);
			} else {
				task.fragment.setupAdapter();
				task.fragment.showFirstOnly(task.fragment.listView, task.fragment.progressBar, task.fragment.emptyView);
			}
		}
	}
}
