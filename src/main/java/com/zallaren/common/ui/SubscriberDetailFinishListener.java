/*
 * Dialog button handler that finishes the subscriber-detail activity, whichever button it is
 * attached to.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class SubscriberDetailFinishListener implements DialogInterface.OnClickListener {

	final SubscriberDetail activity;

	SubscriberDetailFinishListener(SubscriberDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
