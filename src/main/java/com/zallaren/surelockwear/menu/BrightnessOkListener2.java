/*
 * Checks the time and brightness typed into the dialog and saves them as the battery timeout and
 * battery brightness. Bad input keeps the dialog open and shows a short toast.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * Saves the battery timeout and brightness entered in the dialog.
 */
class BrightnessOkListener2 implements OnClickListener {

	final PowerSavingSettings settings;
	final EditText timeField;
	final EditText brightnessField;
	final Dialog dialog;

	BrightnessOkListener2(PowerSavingSettings settings, EditText timeField, EditText brightnessField, Dialog dialog) {
		this.settings = settings;
		this.timeField = timeField;
		this.brightnessField = brightnessField;
		this.dialog = dialog;
	}
	
	@Override
	public synchronized void onClick(View v) {
		if (timeField.getText()==null || brightnessField== null) {
			Toast.makeText(settings, "Invalid Brightness Percentage!", Toast.LENGTH_SHORT).show();
		}
		else {
			// Each field goes through parseIntOrDefault with 10 passed as the default.
			int time = CommonUtils.parseIntOrDefault(timeField.getText().toString(), 10);
			int brightness = CommonUtils.parseIntOrDefault(brightnessField.getText().toString(), 10);
			
			// Both values must lie in 0 to 255; for example a time of 300 is rejected even when
			// brightness is 100.
			if (brightness < 0 || brightness > 255 ||time < 0 || time > 255) {
				Toast.makeText(settings, "Invalid Brightness Percentage!", Toast.LENGTH_SHORT).show();
			} else {
				SureLockSettings.setBatteryTimeout(time);
				SureLockSettings.setBatteryBrightness(brightness);
				// Dismissed only after both values are stored; after a rejection the dialog stays
				// open for correction.
				dialog.dismiss();
			}
		}
	}
}
