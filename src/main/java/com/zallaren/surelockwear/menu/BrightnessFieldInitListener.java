/*
 * Fills the two inputs of a power setting dialog each time the dialog is shown, so they show the
 * stored values rather than whatever was typed before.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.EditText;

import com.zallaren.surelockwear.SureLockSettings;

/**
 * Initializes the power setting inputs prior to display.
 */
class BrightnessFieldInitListener implements OnShowListener {

	/** The parent dialog. */
	final PowerSavingSettings settings;
	final EditText timeField;
	final EditText brightnessField;

	BrightnessFieldInitListener(PowerSavingSettings settings, EditText timeField, EditText brightnessField) {
		this.settings = settings;
		this.timeField = timeField;
		this.brightnessField = brightnessField;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// The time input gets the stored battery timeout and the brightness input the stored
		// battery brightness, the same two settings that BrightnessOkListener2 writes.
		timeField.setText(SureLockSettings.getBatteryTimeout() + "");
		// Initialize the fields
		brightnessField.setText(SureLockSettings.getBatteryBrightness()+"");
	}
}
