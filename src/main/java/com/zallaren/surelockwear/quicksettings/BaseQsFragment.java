/*
 * Base for the quick-settings fragments. It reads single-app mode and the first-time flag from the
 * host activity, which must be a SuperQsAppcompatActivity, and turns on back handling once the
 * activity exists.
 */
package com.zallaren.surelockwear.quicksettings;

import android.os.Bundle;

import com.zallaren.surelockwear.helper.BaseFragment;

public class BaseQsFragment extends BaseFragment {

	boolean isSingleAppMode() {
		return ((SuperQsAppcompatActivity) getActivity()).isSingleAppMode();
	}

	boolean isRestricted() {
		// Returns the host activity's isFirstTime(), not a separate restriction flag.
		return ((SuperQsAppcompatActivity) getActivity()).isFirstTime();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setBackHandling(true);
	}

}
