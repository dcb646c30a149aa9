/*
 * Dismisses the given dialog when its button is clicked, saving nothing; the settings screen is
 * only held as a reference.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the dialog.
 */
class DialogDismissListener implements OnClickListener {

	final PowerSavingSettings settings;
	final Dialog dialog;

	DialogDismissListener(PowerSavingSettings settings, Dialog dialog) {
		this.settings = settings;
		this.dialog = dialog;
	}
	
	@Override
	public final synchronized void onClick(View v) {
		dialog.dismiss();
	}
}
