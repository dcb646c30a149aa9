/*
 * Receives a set of items from a SelectionListener source and passes it to the fragment's showApps
 * with true. A null set is skipped, so the list already shown stays as it is.
 */
package com.zallaren.surelockwear.menu;

import java.util.Set;

import com.zallaren.surelockwear.NamedItem;
import com.zallaren.surelockwear.common.SelectionListener;

class AppsLoadedCallback implements SelectionListener
{

	private final InstalledAppsFragment fragment;

	AppsLoadedCallback(InstalledAppsFragment ctx)
	{
		this.fragment = ctx;
	}
	
	@Override
	public void onItemsSelected(Set<NamedItem> selectedItems)
	{
		if (selectedItems != null)
		{
			fragment.showApps(selectedItems, true);
		}
	}
}
