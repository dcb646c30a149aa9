/*
 * Moves from PIN entry to the ConfirmPassword screen, sending the pinBox digits and the
 * transitionOfKey flag; no alphanumeric flag is sent.
 */
package com.zallaren.securitymanager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zallaren.resources.StringIds;

class NewPasswordNextListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordNextListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Uses the same 4 to 16 length range as the text-mode path; otherwise a minimum-size toast
		// is shown and the screen stays open.
		if (activity.pinBox.length()>=4 && activity.pinBox.length() < 17) {
			Intent okIntent = new Intent(activity, ConfirmPassword.class);
			okIntent.putExtra("password", activity.pinBox.getText().toString());// DO_NOT_TRANSLATE
			okIntent.putExtra("Transitionofkey", activity.transitionOfKey);// DO_NOT_TRANSLATE
			activity.startActivity(okIntent);
			activity.finish();
		} else {
			Toast.makeText(activity, StringIds.min_pin_size_message, Toast.LENGTH_SHORT).show();
		}
	}
}
