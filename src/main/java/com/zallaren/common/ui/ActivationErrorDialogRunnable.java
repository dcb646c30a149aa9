/*
 * Builds and shows a non-cancelable alert with the issue-sent message, titled as an activation
 * error. ActivationCallback posts it to the handler for one specific server error code, so it runs
 * on the handler's thread.
 */
package com.zallaren.common.ui;

import android.os.Build;

class ActivationErrorDialogRunnable implements Runnable {
	final ActivationCallback callback;

	ActivationErrorDialogRunnable(ActivationCallback activationcallback) {
		callback = activationcallback;
	}

	@Override
	public void run() {
		android.app.AlertDialog alertdialog = (new android.app.AlertDialog.Builder(callback.thread.licenseKeyInfo)).create();
		alertdialog.setTitle("Activation Error!!");
		alertdialog.setMessage(LicenseKeyInfo.getIssueSentMessage());
		alertdialog.setCancelable(false);
		if (Build.VERSION.SDK_INT >= 3) {
			// Button -1 is DialogInterface.BUTTON_POSITIVE. Its listener does nothing, so pressing
			// it only closes the alert.
			alertdialog.setButton(-1, "Okay, got it!", new ActivationErrorOkListener(this));
		}
		alertdialog.setIcon(android.R.drawable.ic_dialog_alert);
		alertdialog.show();
	}
}
