/*
 * Each time the dialog is shown, fills its inputs with the stored inactivity time and brightness,
 * the same pair that BrightnessOkListener saves.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.widget.EditText;

import com.zallaren.surelockwear.SureLockSettings;

/**
 * Initializes the power setting inputs prior to display.
 */
class TimeFieldInitListener implements OnShowListener {

	/** The parent dialog. */
	final PowerSavingSettings settings;
	final EditText timeField;
	final EditText brightnessField;

	TimeFieldInitListener(PowerSavingSettings settings, EditText timeField, EditText brightnessField) {
		this.settings = settings;
		this.timeField = timeField;
		this.brightnessField = brightnessField;
	}
	
	@Override
	public void onShow(DialogInterface dialog) {
		// Initialize the fields
		timeField.setText(SureLockSettings.getBrightnessInactivityTime()+"");
		// Values are turned into text by string concatenation, so the field shows the plain
		// decimal number, for example "30".
		brightnessField.setText(SureLockSettings.getBrightnessInactivityPercentage()+"");
	}

}
