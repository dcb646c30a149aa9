/*
 * Runs on the UI thread after AppSortTask has filled the host's apps list, and switches the host's
 * screen between the populated list and the empty view.
 */
package com.zallaren.surelockwear.allowedappsettings;

class AppListUpdater implements Runnable {
    final AppSortTask task;

    AppListUpdater(AppSortTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A cancelled sort task changes nothing on screen.
        if (!task.isCancelled()) {
            if (task.host.apps.size() > 0) {
                task.host.setupAdapter();
                task.host.showListOnly(task.host.listView, task.host.progressBar, task.host.emptyView);
            } else {
                // With no rows, an adapter is still built when none exists, though it is not
                // attached to the list view here.
                if (task.host.adapter == null)
                    task.host.adapter = new AllowedAppsAdapter(task.host.getActivity(), task.host.apps, task.host.sectionPositions, task.host.items, task.host.folderId, task.host.listView, task.host.progressBar, task.host.emptyView);
                task.host.showEmpty(task.host.listView, task.host.progressBar, task.host.emptyView);
            }
        }
    }
}
