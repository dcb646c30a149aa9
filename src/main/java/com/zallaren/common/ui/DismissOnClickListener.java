/*
 * Dismisses its dialog on click when it is non-null; it holds nothing else.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
	final Dialog dialog;

	DismissOnClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
