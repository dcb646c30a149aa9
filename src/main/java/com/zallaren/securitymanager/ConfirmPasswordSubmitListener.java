/*
 * Submits the text-mode confirmation by comparing the text in passwordEdit with the first entry
 * held in activity.password. On a match it sets the typed text as the device password through
 * DevicePolicyManager and the admin component, hides the keyboard and closes the screen. On a
 * mismatch it opens a fresh ConfirmPassword in alphanumeric mode with the same first entry.
 */
package com.zallaren.securitymanager;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

class ConfirmPasswordSubmitListener implements View.OnClickListener {
	final ConfirmPassword activity;
	
	ConfirmPasswordSubmitListener(ConfirmPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if (activity.password.equals(activity.passwordEdit.getText().toString())) {
			try {
				DevicePolicyManager mDPM = (DevicePolicyManager) activity.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
                activity.adminComponent = new ComponentName(activity, SecurityManager
                        .getAdminReceiverClass());
                // Quality is relaxed to unspecified and the minimum length set to 4 before
                // resetPassword, so that a typed password of 4 or more characters of any kind fits
                // the policy.
                mDPM.setPasswordQuality(activity.adminComponent, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
                mDPM.setPasswordMinimumLength(activity.adminComponent, 4);
                mDPM.resetPassword(activity.passwordEdit.getText().toString(), DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
				Toast.makeText(activity, "New Password saved successfully", Toast.LENGTH_SHORT).show();// DO_NOT_TRANSLATE
				// The keyboard is hidden only when a view is present to supply the window token.
				if (v != null){
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				activity.finish();
			} catch (Throwable e) {
				FileLogger.logException(e);
				Toast.makeText(activity, "Unable to change Password", Toast.LENGTH_SHORT).show();// DO_NOT_TRANSLATE
			}
		} else {
			Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_SHORT).show();// DO_NOT_TRANSLATE
			// Restarts confirmation with the first entry kept and alphanumeric mode forced on,
			// then finishes this instance so only one copy remains.
			Intent okIntent = new Intent(activity, ConfirmPassword.class);
			okIntent.putExtra("password", activity.password);// DO_NOT_TRANSLATE
			okIntent.putExtra("Alphanumarickeyboard", true);// DO_NOT_TRANSLATE
			activity.startActivity(okIntent);
			activity.finish();
		}
		
	}
}
