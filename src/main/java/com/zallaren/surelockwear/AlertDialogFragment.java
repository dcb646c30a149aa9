package com.zallaren.surelockwear;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends android.support.v4.app.v {

	final AlertActivty activity;

	public AlertDialogFragment(AlertActivty activity) {
		this.activity = activity;
	}

	@Override
	public Dialog c(Bundle savedInstanceState) {
		android.support.v7.app.n builder = new android.support.v7.app.n(i());
		// The title is set only when it is not blank. The message is always trimmed, so
		// alertMessage must not be null.
		if (this.activity.alertTitle != null && this.activity.alertTitle.trim().length() != 0) {
			builder.a(this.activity.alertTitle.trim());
		}
		builder.b(this.activity.alertMessage.trim()).a(R.string.alert_dialog_ok, new NoOpDialogClickListener(this));
		return builder.b();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Superclass handling runs before finish() is called.
		super.onDismiss(dialog);
		i().finish();
	}

}
