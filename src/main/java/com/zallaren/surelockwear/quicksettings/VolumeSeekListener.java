/*
 * Keeps the volume dialog's pending value and its label in step with the seek bar.
 */
package com.zallaren.surelockwear.quicksettings;

import android.widget.SeekBar;
import android.widget.TextView;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final VolumeDialogFragment dialog;
    final TextView valueLabel;
	
	VolumeSeekListener(VolumeDialogFragment dialog, TextView valueLabel) {
		this.dialog = dialog;
		this.valueLabel = valueLabel;
	}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Turns bar progress 0 to 90 into a volume of 10 to 100, so progress 35 gives 45%. This
        // also runs for programmatic changes, since fromUser is ignored.
        dialog.volumeValue = progress + 10;
        valueLabel.setText("(Min Value is 10) " + dialog.volumeValue + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
