/*
 * Click handler that closes the dialog passed to its constructor, without touching any stored
 * setting.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener3 implements View.OnClickListener {
	final ScheduledRestartSettings settings;
	final Dialog dialog;

	DialogDismissListener3(ScheduledRestartSettings settings, Dialog dialog) {
		this.settings = settings;
		this.dialog = dialog;
	}

	@Override
	public final synchronized void onClick(View v) {
		dialog.dismiss();
	}
}
