/*
 * Dialog button handler that turns Knox mode on or off in SamsungSettings according to enabled,
 * and then, when releaseAdmin is set, calls DeviceAdmin.ignoreError; which button was pressed does
 * not matter.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.DeviceAdmin;

class ConfirmAdminListener implements DialogInterface.OnClickListener {

	final boolean enabled;
	final SamsungSettings settings;
	final boolean releaseAdmin;

	ConfirmAdminListener(SamsungSettings this$0, boolean enabled, boolean releaseAdmin) {
		super();
		this.settings = this$0;
		this.enabled = enabled;
		this.releaseAdmin = releaseAdmin;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (enabled) {
			settings.enableKnoxMode();
		} else {
			settings.disableKnoxMode();
		}
		if (releaseAdmin) {
			DeviceAdmin.ignoreError();
		}
	}
}
