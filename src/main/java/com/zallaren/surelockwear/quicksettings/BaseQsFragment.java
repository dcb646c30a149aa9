package com.zallaren.surelockwear.quicksettings;

import android.os.Bundle;

import com.zallaren.surelockwear.helper.BackHandlingFragment;

/**
 * Base for quick-settings pages. The host activity must be a SuperQsAppcompatActivity, or these
 * casts throw.
 */
public class BaseQsFragment extends BackHandlingFragment {

	boolean isSingleAppMode() {
		return ((SuperQsAppcompatActivity) getHostActivity()).isSingleAppMode();
	}

	boolean isRestricted() {
		return ((SuperQsAppcompatActivity) getHostActivity()).isFirstTime();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setBackHandling(true);
	}

}
