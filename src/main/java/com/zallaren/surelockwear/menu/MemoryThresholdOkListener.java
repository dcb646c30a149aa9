/*
 * Stores the seek bar's current progress as the memory threshold and closes the threshold dialog.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;

import com.zallaren.surelockwear.SureLockSettings;

class MemoryThresholdOkListener implements View.OnClickListener {
    final MemorySettings settings;
    final SeekBar seekBar;
    final Dialog dialog;

    MemoryThresholdOkListener(MemorySettings settings, SeekBar seekBar, Dialog dialog) {
        this.settings = settings;
        this.seekBar = seekBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The raw progress is saved as is, so the seek bar's own range sets the allowed values; a
        // bar at 35 stores 35.
        SureLockSettings.setThresholdMemory(seekBar.getProgress());
        dialog.dismiss();
    }
}
