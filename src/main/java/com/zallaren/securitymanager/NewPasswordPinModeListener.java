/*
 * Switches the NewPassword screen back from text entry to the numeric PIN pad, reversing the
 * alphanumeric mode handler. It carries over text only when it has no letters, hides the soft
 * keyboard, shows the pad, clear, back, ok and keyboard buttons with pinBox, and hides confirmBox,
 * okKeyButton and pinButton.
 */
package com.zallaren.securitymanager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zallaren.resources.StringIds;

class NewPasswordPinModeListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordPinModeListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Text holding any ASCII letter is dropped entirely because the pad cannot show it, so
		// "12ab" becomes empty while "1234" is kept.
		if(activity.confirmBox.getText().toString().matches(".*[a-zA-Z]+.*")){
			activity.confirmBox.setText("");
		}
		activity.pinBox.setText(activity.confirmBox.getText().toString());
		// transitionOfKey is cleared only when some text survived the carry-over into pinBox.
		if(activity.confirmBox.getText().toString().length()>0){
			activity.transitionOfKey = false;
		}
		// The keyboard is hidden only when a view is present to supply the window token.
		if (v != null){
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		activity.titleView.setText(StringIds.new_device_pin_title);
		activity.clearButton.setVisibility(View.VISIBLE);
		activity.backButton.setVisibility(View.VISIBLE);
		activity.digitButton0.setVisibility(View.VISIBLE);
		activity.digitButton1.setVisibility(View.VISIBLE);
		activity.digitButton2.setVisibility(View.VISIBLE);
		activity.digitButton3.setVisibility(View.VISIBLE);
		activity.digitButton4.setVisibility(View.VISIBLE);
		activity.digitButton5.setVisibility(View.VISIBLE);
		activity.digitButton6.setVisibility(View.VISIBLE);
		activity.digitButton7.setVisibility(View.VISIBLE);
		activity.digitButton8.setVisibility(View.VISIBLE);
		activity.digitButton9.setVisibility(View.VISIBLE);
		activity.okButton.setVisibility(View.VISIBLE);
		activity.keyboardButton.setVisibility(View.VISIBLE);
		activity.confirmBox.setVisibility(View.GONE);
		activity.pinBox.setVisibility(View.VISIBLE);
		activity.okKeyButton.setVisibility(View.GONE);
		activity.pinButton.setVisibility(View.GONE);
		
	}
}
