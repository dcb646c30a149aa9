package com.zallaren.surelockwear;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class AlertDialogFragment extends android.support.v4.app.DialogFragment {

	AlertActivty activity;

	public AlertDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The screen that shows the dialog, also after the system recreates both.
		activity = (AlertActivty) getActivity();
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		// The title is set only when it is not blank. The message is always trimmed; AlertActivty shows
		// the fragment only when msg is set.
		if (this.activity.title != null && this.activity.title.trim().length() != 0) {
			builder.setTitle(this.activity.title.trim());
		}
		builder.setMessage(this.activity.msg.trim()).setPositiveButton(R.string.alert_dialog_ok, new NoOpDialogClickListener(this));
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Superclass handling runs before finish() is called. A dialog dismissed because the screen
		// is destroyed arrives after the fragment is detached, when there is nothing to finish.
		super.onDismiss(dialog);
		if (getActivity() != null)
			getActivity().finish();
	}

}
