/*
 * Shows the outcome of SortAppsTask on the UI thread unless the task was cancelled. An empty
 * allApps switches to the third view state, creating the adapter first if none exists. Otherwise
 * the list is refreshed and the second view state is shown.
 */
package com.zallaren.surelockwear.quicksettings;

class PublishSortResultRunnable implements Runnable {

    final SortAppsTask owner;

    PublishSortResultRunnable(SortAppsTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.isCancelled()) {
            if (owner.owner.allApps.size() <= 0) {
                if (owner.owner.adapter == null) {
                    owner.owner.adapter = new AppListAdapter(owner.owner, owner.owner.getActivity());
                }
                owner.owner.showThirdView(owner.owner.listView, owner.owner.loadingView, owner.owner.emptyView);
            } else {
                owner.owner.refreshList();
                owner.owner.showSecondView(owner.owner.listView, owner.owner.loadingView, owner.owner.emptyView);
            }
        }
    }
}
