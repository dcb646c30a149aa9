/*
 * Lets code reach a host's apps adapter and pinned-header list.
 */
package com.zallaren.surelockwear.allowedappsettings;

import com.zallaren.surelockwear.ui.PinnedHeaderListView;

public interface AllowedAppsHost {
	AllowedAppsAdapter getAppsAdapter();
	PinnedHeaderListView getListView();
}
