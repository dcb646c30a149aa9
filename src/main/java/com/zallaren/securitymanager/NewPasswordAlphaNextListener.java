/*
 * Moves from text entry of a new password to ConfirmPassword, passing the text plus the
 * alphanumericKeyboard and transitionOfKey flags as extras.
 */
package com.zallaren.securitymanager;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class NewPasswordAlphaNextListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordAlphaNextListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Accepts 4 to 16 characters; a length of 3 or 17 shows the toast and keeps the screen
		// open.
		if (activity.confirmBox.length() >= 4 && activity.confirmBox.length() < 17) {
			Intent okIntent = new Intent(activity, ConfirmPassword.class);
			okIntent.putExtra("password", activity.confirmBox.getText().toString());// DO_NOT_TRANSLATE
			okIntent.putExtra("Alphanumarickeyboard", activity.alphanumericKeyboard);// DO_NOT_TRANSLATE
			okIntent.putExtra("Transitionofkey", activity.transitionOfKey);// DO_NOT_TRANSLATE
			activity.startActivity(okIntent);
			activity.finish();
		} else {
			Toast.makeText(activity, "Password must contain at least 4 digits", Toast.LENGTH_SHORT).show();// DO_NOT_TRANSLATE
		}
	}
}
