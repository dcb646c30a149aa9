/*
 * Shows a SectionBuildTask's result on its AppsFragment unless the task was cancelled: a non-empty
 * apps list is bound through setupListView and shown, otherwise the empty view appears.
 */
package com.zallaren.surelockwear.allowedappsettings;

class ShowResultRunnable implements Runnable {
	ShowResultRunnable(SectionBuildTask t) {
		task = t;
	}

	public void run() {
		if (!task.isCancelled()) {
			if (task.owner.apps.size() > 0) {
				task.owner.setupListView();
				task.owner.showListState(task.owner.listView, task.owner.loadingView, task.owner.emptyView);
			} else {
				// The empty case still builds an adapter over the empty lists, or keeps one that
				// already exists.
				if (task.owner.adapter == null)
					task.owner.adapter = new AllowedAppsAdapter(task.owner.getActivity(), task.owner.apps,
							task.owner.sectionPositions, task.owner.selectedApps, task.owner.folderId,
							task.owner.listView, task.owner.loadingView, task.owner.emptyView);
				task.owner.showEmptyState(task.owner.listView, task.owner.loadingView, task.owner.emptyView);
			}
		}
	}

	final SectionBuildTask task;

}
