/*
 * Starts the ClearAutomaticUpdateHelp activity when the warning dialog's button is pressed, using
 * the listener's warning screen both as the intent's context and as the starter.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the ClearAutomaticUpdateHelp screen
 *
 */
class OpenHelpClickListener implements DialogInterface.OnClickListener {

	final AutoUpdateWarningListener warningListener;
	
	OpenHelpClickListener(AutoUpdateWarningListener warn){
		warningListener = warn;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		warningListener.warningPreference.startActivity(new Intent(warningListener.warningPreference,ClearAutomaticUpdateHelp.class));
	}

}
