/*
 * Positive-button handler that applies the dialog's pending volume to the tiles page.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.DialogInterface;

class VolumeOkListener implements DialogInterface.OnClickListener {
	final VolumeDialogFragment dialog;
	
	VolumeOkListener(VolumeDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.owner.volume = this.dialog.volumeValue;
		
        // Redraws the list so the row shows the new percentage; this is skipped if the adapter
        // isn't set yet.
        if (this.dialog.owner.adapter != null) {
            this.dialog.owner.adapter.notifyDataSetChanged();
        }
	}
}
