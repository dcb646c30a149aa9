/*
 * Reads a block duration from the dialog's text field and unit radio group, converts it to
 * minutes, and stores it in device settings only when it falls between 1 and 1500. The listener is
 * built with the parent security screen, the dialog's content view, the radio group and the
 * dialog. onClick runs for the OK button, updates the parent's checkbox preference and preference
 * states, and then dismisses the dialog.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.FileLogger;

// Click listener for click on the OK button shown by the
// BLOCK_LOGIN_TIME_DIALOG.
class BlockLoginTimeClickListener implements View.OnClickListener {
    // Captured parent instance.
    final AdminLoginSecurity security;

    /**
     * Dialog content view in which the block time field is looked up.
     */
    final View view;
    
    final RadioGroup group;
    
    final Dialog dialog;

    // Constructor with the parent instance.
    BlockLoginTimeClickListener(AdminLoginSecurity security, View view, RadioGroup group,
    		Dialog dialog) {
        this.security = security;
        this.view = view;
        this.group = group;
        this.dialog = dialog;
    }

    @Override
    public synchronized void onClick(View v) {
        // Block Login for Specified Time was clicked. Update the current
        // settings value.
    	int unit;
    	EditText lblockinterval = (EditText)view.findViewById(ViewIds.blockLoginTime);
        int loginBlockTime =0; 
    	String sLoginBlockTime = lblockinterval.getText().toString();
        // A blank field skips parsing and leaves the time at 0, so only the "less than 1" toast
        // appears.
        if (!CommonUtils.isBlank(sLoginBlockTime)) {
            try {
            	// getCheckedRadioButtonId returns -1 when no button is selected; that case, and
            	// any unknown id, leaves the time at 0, which later reaches the "less than 1"
            	// toast.
            	unit = group.getCheckedRadioButtonId();
        	  	if (unit == -1) {
            		FileLogger
            		.logWarning("unitSelector : Nothing selected");
            		loginBlockTime = 0;
            	} else if (unit == ViewIds.radio_minutes) {
    				loginBlockTime = Integer.parseInt(sLoginBlockTime);
    			} else if (unit == ViewIds.radio_hours) {
    				// Hours are stored as minutes: 3 hours gives 180, and 25 hours gives 1500, the
    				// largest value accepted, while 26 hours gives 1560 and is refused below.
    				loginBlockTime = Integer.parseInt(sLoginBlockTime) * 60;
    			} else {
    				loginBlockTime = 0;
    			}
            } catch (NumberFormatException e) {
            	// Input that does not parse as an int falls back to the stored block time, so the
            	// range check below may store that same value again.
            	loginBlockTime = DeviceSettings.getLoginBlockTime();
            	Toast.makeText(security, "Value cannot be greater than 1500",
    					Toast.LENGTH_SHORT).show();
            }
        }
		// Only values from 1 to 1500 minutes are saved and turn the block-for-time preference on;
		// anything else leaves the stored settings as they were.
		if (loginBlockTime > 0 && loginBlockTime <= 1500) {
        
        	DeviceSettings.setBlockLoginForSpecifiedTime(true);
        	DeviceSettings.setLoginBlockTime(loginBlockTime);
        	security.blockForTimePref.setChecked(true);
        	security.updatePreferenceStates();		
		} else if (loginBlockTime > 1500 ) {
		    Toast.makeText(security, "Value cannot be greater than 1500",
					Toast.LENGTH_SHORT).show();
		} else if (loginBlockTime < 1 ) {
			Toast.makeText(security, "Value cannot be less than 1",
					Toast.LENGTH_SHORT).show();
		}
       
        // Update preference states.
		security.updatePreferenceStates();
        // Dismiss the dialog.
        dialog.dismiss();
    }
}
