/*
 * Listener for the positive button of the activation error alert. It keeps the runnable, but
 * onClick is empty, so the button only lets the dialog close.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class ActivationErrorOkListener implements android.content.DialogInterface.OnClickListener {
	final ActivationErrorDialogRunnable runnable;

	ActivationErrorOkListener(ActivationErrorDialogRunnable activationerrordialogrunnable) {
		runnable = activationerrordialogrunnable;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
