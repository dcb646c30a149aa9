package com.zallaren.surelockwear.menu;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * On Seek bar change display value change.
 * Apply the change to the icon size.
 */
class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener{
    private final SurelockSettings settings;
    private final TextView view;

    IconSizeSeekListener(SurelockSettings surelockSettings, TextView textView){
        this.settings = surelockSettings;
        this.view = textView;
    }

    /**
     * Called for every progress change, including changes not made by touch.
     */
    public void onProgressChanged(SeekBar seek, int change, boolean fromTouch) {
        // When this check is true, the label also states the minimum of 10.
        if (SureLockHelper.hasVibrator2()) {
            view.setText("(Min Value is 10) " + change + "%");
        } else {
            view.setText(change + "%");
        }
        // The raw progress value is stored on every change. Nothing waits for the drag to finish.
        SureLockSettings.setIconSizePercent(change);
    }

    public void onStartTrackingTouch(SeekBar seek) {
        // will be notified when user begins dragging the slider
    }

    public void onStopTrackingTouch(SeekBar seek) {
        // will be notified when user finishes dragging the slider
    }
}
