/*
 * Prefills the timeout dialog from the stored millisecond value each time it is shown, choosing
 * minutes or seconds as the unit.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zallaren.common.ViewIds;

class ScreensaverTimeoutDialogShowListener implements
		DialogInterface.OnShowListener {
	final ScreensaverSettings settings;
	final RadioGroup group;
	final EditText text;

	ScreensaverTimeoutDialogShowListener(ScreensaverSettings settings,
			RadioGroup group, EditText text) {
		this.settings = settings;
		this.group = group;
		this.text = text;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		int timeoutInMillis = ScreensaverSettings.settings.getRetryCount();
		// Whole minutes of at least one minute show as minutes, and everything else shows as
		// truncated seconds: 120000 gives 2 minutes, 90000 gives 90 seconds and 1500 gives 1
		// second.
		if (timeoutInMillis % (60 * 1000) == 0 && timeoutInMillis >= 60 * 1000) {
			group.check(ViewIds.radio_minutes);
			text.setText((timeoutInMillis / (60 * 1000)) + "");
		} else {
			group.check(ViewIds.radio_seconds);
			text.setText((timeoutInMillis / 1000) + "");
		}
	}
}
