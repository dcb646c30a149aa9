/*
 * Negative-button handler for the volume dialog; the owner's volume is left untouched, so any
 * seek-bar change is dropped.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.DialogInterface;

class VolumeCancelListener implements DialogInterface.OnClickListener {
	final VolumeDialogFragment dialog;
	
	VolumeCancelListener(VolumeDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
};
