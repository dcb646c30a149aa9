/*
 * On the UI thread after a sort, shows the empty view when no rows were built, or rebinds the list
 * through setupListView and shows it. Unless the task was cancelled, it also redraws the rows.
 */
package com.zallaren.surelockwear.allowedappsettings;

class UpdateAdapterRunnable implements Runnable {
	
	final SortAppsTask task;
	
	UpdateAdapterRunnable(SortAppsTask task) {
		this.task = task;
	}
	
	public void run() {
		if (!task.isCancelled()) {
			if (task.adapter.items.size() <= 0) {
				if (task.adapter.adapter == null)
					task.adapter.adapter = new AllowedAppsAdapter(task.adapter.activity, task.adapter.items, task.adapter.sectionPositions, task.adapter.allItems, task.adapter.folderId, task.adapter.listView, task.adapter.progressBar, task.adapter.emptyView);
				task.adapter.showThirdOnly(task.adapter.listView, task.adapter.progressBar, task.adapter.emptyView);
			} else {
				task.adapter.setupListView();
				task.adapter.showFirstOnly(task.adapter.listView, task.adapter.progressBar, task.adapter.emptyView);
			}
		}
		// Runs even for a cancelled task; adapter.adapter is the adapter itself unless that field
		// was replaced.
		task.adapter.adapter.notifyDataSetChanged();
	}
}
