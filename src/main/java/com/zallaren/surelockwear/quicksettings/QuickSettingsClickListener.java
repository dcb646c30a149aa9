/*
 * Handles the tiles page's back and next buttons: back is passed to the hosting activity, and next
 * opens the following setup page in the fragmentContent container.
 */
package com.zallaren.surelockwear.quicksettings;

import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.R;

class QuickSettingsClickListener implements View.OnClickListener {
	final PeripheralSettingsFragment page;
	
	QuickSettingsClickListener(PeripheralSettingsFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtBack) {
			// Uses the activity's normal back handling rather than popping a fragment here.
			page.getActivity().onBackPressed();
		} else if (v.getId() == R.id.btNext) {
			BaseQsFragment fragment = null;
			
			// In single-app mode the wallpaper step is skipped and setup goes straight to the
			// thanks page.
			if (page.isSingleAppMode()) {
				fragment = new ThanksFragment();
			} else {
				fragment = new WallpaperSettingsFragment();
			}
			
			if (fragment != null) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && fragment instanceof ThanksFragment)
					page.showFragment(fragment, R.id.fragmentContent, true);
				else
					page.showFragment(fragment, R.id.fragmentContent, true);
			}
		}
	}
}
