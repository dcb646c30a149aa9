package com.zallaren.common.ui;

import android.content.DialogInterface;

// Click listener which finishes the parent activity.
class GracePeriodExitListener implements DialogInterface.OnClickListener {
	// Captured parent instance.
	final GracePeriodActivity activity;

	// Constructor with parent instance.
	GracePeriodExitListener(final GracePeriodActivity activity) {
		this.activity = activity;
	}

	/**
	 * Finishes the activity whichever button fired; dialog and which are ignored.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
