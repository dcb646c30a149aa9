/*
 * Applies the delay typed into SingleAppMode's delay dialog. Empty text, values below 100 and text
 * that doesn't parse each end in a toast. A value of 100 or more is stored for the current user
 * through DeviceSettings and shown again in delayPreference's summary. Every path closes
 * delayDialog.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;
import android.widget.Toast;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;

class SamDelayApplyListener implements View.OnClickListener {
    final SingleAppMode mode;

    SamDelayApplyListener(SingleAppMode mode1) {
        this.mode = mode1;
    }

    public void onClick(View view) {
        try {
            if (this.mode.delayEdit.getText().toString().equals("") || this.mode.delayEdit.getText().toString() == null) {
                Toast.makeText(this.mode.getApplicationContext(), "Value cannot be empty", Toast.LENGTH_SHORT).show();
                this.mode.delayDialog.dismiss();
            } else {
                // Text that is not an int, e.g. "abc" or a value beyond Integer.MAX_VALUE, throws;
                // the catch below then shows a toast and closes the dialog.
                int delayTime = Integer.parseInt(String.valueOf(this.mode.delayEdit.getText().toString()));
                // 100 is the smallest accepted delay: "250" is saved, while "99" only shows the
                // toast.
                if (delayTime >= 100) {
                    DeviceSettings.setSingleAppDelay(this.mode, DeviceSettings.currentUser, delayTime);
                    // The summary reads the value back from DeviceSettings instead of using
                    // delayTime, so it shows what was actually stored.
                    this.mode.delayPreference.setSummary(DeviceSettings.getSingleAppDelay(this.mode, DeviceSettings.currentUser) + " " + this.mode.getResources().getString(R.string.milliseconds));
                } else if (delayTime < 100) {
                    Toast.makeText(this.mode.getApplicationContext(), "Delay should be greater than 99ms", Toast.LENGTH_SHORT).show();
                    this.mode.delayDialog.dismiss();
                }
            }
            // This runs on success and after the empty and too-small cases, so the dialog also
            // closes after a successful save.
            if (this.mode.delayDialog != null) {
                this.mode.delayDialog.dismiss();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Toast.makeText(this.mode.getApplicationContext(), "Value is not a valid number", Toast.LENGTH_SHORT).show();
            if (this.mode.delayDialog != null) {
                this.mode.delayDialog.dismiss();
            }
        }
    }
}
