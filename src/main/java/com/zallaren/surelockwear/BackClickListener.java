/*
 * Handles a click by asking the fragment's hosting activity to process a back press, as if the
 * back key had been used.
 */
package com.zallaren.surelockwear;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final ScanQRCodeFragment fragment;
	
	BackClickListener(final ScanQRCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getActivity().onBackPressed();
	}
}
