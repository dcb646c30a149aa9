/*
 * Callback for the reboot dialog that ApplySettingsTask.handleResult shows: onSuccess does
 * nothing, while onCancel runs the owner's finishAndShowHome and then writes the current user's
 * kill-bottom-bar value back as it stands.
 */
package com.zallaren.surelockwear.common;

import com.zallaren.common.policy.Callback;
import com.zallaren.surelockwear.DeviceSettings;

class ApplyDialogCallback implements Callback {

	final ApplySettingsTask owner;

	ApplyDialogCallback(ApplySettingsTask owner) {
		this.owner = owner;
	}

	@Override
	public void onSuccess() {

	}

	@Override
	public void onCancel() {
		owner.finishAndShowHome();
		DeviceSettings.setKillBottomBar(owner.context,DeviceSettings.currentUser,DeviceSettings.isKillBottomBar(owner.context,DeviceSettings.currentUser));
	}

}
