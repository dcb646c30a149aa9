/*
 * Submits a PIN confirmation: it combines any text-mode input with the PIN pad digits, compares
 * the result with the first entry in activity.password, and on a match sets it as the device
 * password through DevicePolicyManager with a minimum length of 4. On a mismatch it reopens
 * ConfirmPassword with the first entry.
 */
package com.zallaren.securitymanager;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.resources.StringIds;

class ConfirmPinSubmitListener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPinSubmitListener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// When passwordEdit already holds text, the pad digits are appended to it and the joined
		// string is copied back into pinBox, so mixed entry is compared as one string;
		// passwordEdit "ab" with pinBox "12" gives pinBox "ab12".
		if(activity.passwordEdit.getText().toString().length()>0){
			activity.passwordEdit.append(activity.pinBox.getText().toString());
			activity.pinBox.setText(activity.passwordEdit.getText().toString());
		}
		if (activity.password.equals(activity.pinBox.getText().toString())) {
			try {
				DevicePolicyManager mDPM = (DevicePolicyManager) activity.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                activity.adminComponent = new ComponentName(activity, SecurityManager
                        .getAdminReceiverClass());
                mDPM.setPasswordQuality(activity.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                mDPM.setPasswordMinimumLength(activity.adminComponent, 4);
                mDPM.resetPassword(activity.pinBox.getText().toString(), DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
				Toast.makeText(activity, StringIds.new_pin_save_message, Toast.LENGTH_SHORT).show();
				activity.finish();
			} catch (Throwable e) {
				FileLogger.logException(e);
				Toast.makeText(activity, StringIds.error_change_pin_message, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, StringIds.pin_mismatch_message, Toast.LENGTH_SHORT).show();
			// Unlike the text-mode path, only the password extra is sent, so the alphanumeric flag
			// is not set on the new screen.
			Intent okIntent = new Intent(activity, ConfirmPassword.class);
			okIntent.putExtra("password", activity.password);// DO_NOT_TRANSLATE
			activity.startActivity(okIntent);
			activity.finish();
			
		}		
	}
}
