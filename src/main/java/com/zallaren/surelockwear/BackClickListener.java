package com.zallaren.surelockwear;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final QrScanFragment fragment;
	
	BackClickListener(final QrScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Forwards to the host activity's back handling. This needs the fragment to be attached,
		// since getActivity() returns null otherwise.
		fragment.getActivity().onBackPressed();
	}
}
