/*
 * Shows a cancelable warning dialog when the auto-update preference is clicked. The dialog's only
 * button opens the automatic update help screen through OpenHelpClickListener, which reads this
 * listener's warningPreference.
 */
package com.zallaren.common.ui;

import android.app.AlertDialog;
import android.preference.Preference;

/**
 * Automatic update warning listener
 *
 */
class AutoUpdateWarningListener implements Preference.OnPreferenceClickListener{

	final WarningPreference warningPreference;
	
	AutoUpdateWarningListener(WarningPreference pref){
		warningPreference = pref;
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The warning screen is the dialog's context, and through this listener it is also the
		// screen that starts the help activity.
		final AlertDialog.Builder builder = new AlertDialog.Builder(warningPreference);
		builder.setMessage("Disabling automatic update will stop auto update of all installed applications.")
		       .setCancelable(true)
		       .setTitle("Warning")
		       .setPositiveButton("I understand", new OpenHelpClickListener(this));
		final AlertDialog alert = builder.create();
		alert.show();
		return false;
	}

}
