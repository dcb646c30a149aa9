/*
 * Dialog button handler that sets the disable-home-screens preference to the opposite of checked,
 * so passing the value just chosen undoes that choice.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class RevertCheckListener implements DialogInterface.OnClickListener {
	final SamsungSettings settings;
	final boolean checked;

	RevertCheckListener(SamsungSettings this$0, boolean checked) {
		super();
		this.settings = this$0;
		this.checked = checked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		settings.disableHomeScreensPref.setChecked(!checked);
	}
}
