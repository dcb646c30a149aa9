/*
 * Checks the time and brightness typed into the dialog and saves them as the inactivity brightness
 * settings. Bad input keeps the dialog open and shows a short toast.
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
 * Saves the inactive timeout and brightness entered in the dialog.
 */
class BrightnessOkListener implements OnClickListener {

	final PowerSavingSettings settings;
	final EditText timeField;
	final EditText brightnessField;
	final Dialog dialog;

	BrightnessOkListener(PowerSavingSettings settings, EditText timeField, EditText brightnessField, Dialog dialog) {
		this.settings = settings;
		this.timeField = timeField;
		this.brightnessField = brightnessField;
		this.dialog = dialog;
	}
	
	@Override
	public synchronized void onClick(View v) {
		if (timeField.getText()==null || brightnessField== null) {
			Toast.makeText(settings, "Invalid Time or Brightness Percentage!", Toast.LENGTH_SHORT).show();
		}
		else {
			// Each field goes through parseIntOrDefault with 10 passed as the default.
			int time = CommonUtils.parseIntOrDefault(timeField.getText().toString(), 10);
			int brightness = CommonUtils.parseIntOrDefault(brightnessField.getText().toString(), 10);
			
			// Time may be any value of zero or more, while brightness must lie in 0 to 255; for
			// example 255 is saved and 256 brings up the toast.
			if (time < 0 || brightness < 0 || brightness > 255) {
				Toast.makeText(settings, "Invalid Time or Brightness Percentage!", Toast.LENGTH_SHORT).show();
			} else {
				// Brightness is saved before time, and both are saved before the dialog closes.
				SureLockSettings.setBrightnessInactivityPercentage(brightness);
				SureLockSettings.setBrightnessInactivityTime(time);
				// Dismissed only after both values are stored; after a rejection the dialog stays
				// open so the input can be corrected.
				dialog.dismiss();
			}
		}
	}
}
