/*
 * Stores the select-all checkbox state in the fragment's arguments bundle under
 * "isSelectAllChecked", reads it back and passes it to applySelectAll with true. The stored value
 * stays in the arguments for later reads.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener
{
	final private InstalledAppsFragment fragment;
	
	SelectAllClickListener(InstalledAppsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		// getArguments() must be non-null here; a fragment created without an arguments bundle
		// throws a NullPointerException on this line.
		fragment.getArguments().putBoolean("isSelectAllChecked", fragment.selectAllBox.isChecked());
	
		boolean isSelectAllChecked = fragment.getArguments().getBoolean("isSelectAllChecked", false);
		fragment.applySelectAll(isSelectAllChecked, true);		
	}
}
