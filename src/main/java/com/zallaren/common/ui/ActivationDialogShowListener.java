/*
 * Starts the trial sign-up when the activation dialog is shown, and routes the outcome back to
 * that same dialog through a handler.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

import com.zallaren.common.tool.StringFields;

class ActivationDialogShowListener implements DialogInterface.OnShowListener {
	final SubscriberDetail detail;
	final StringFields callback;

	ActivationDialogShowListener(SubscriberDetail detail,
			StringFields callback) {
		this.detail = detail;
		this.callback = callback;
	}

	@Override
	public void onShow(final DialogInterface dialog) {
		// Set before the thread starts, because the thread's error path posts to detail.handler.
		detail.handler = new ActivationResultHandler(this, dialog);

		Thread currentThread = new ActivationThread2(this);

		currentThread.start();

	}
}
