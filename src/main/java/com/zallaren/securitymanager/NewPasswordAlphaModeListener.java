/*
 * Switches the NewPassword screen from the numeric PIN pad to free text entry. It carries any
 * digits into confirmBox, hides the clear, digit, ok and keyboard buttons and pinBox, shows
 * confirmBox, okKeyButton and pinButton, retitles the screen and toggles the soft keyboard.
 */
package com.zallaren.securitymanager;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class NewPasswordAlphaModeListener implements View.OnClickListener {
	final NewPassword activity;
	
	NewPasswordAlphaModeListener(NewPassword activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		// Digits typed so far are carried into confirmBox so switching modes does not lose them.
		activity.confirmBox.setText(activity.pinBox.getText().toString());
		// transitionOfKey is set only when digits were actually carried over from the pad.
		if(activity.pinBox.getText().toString().length()>0){
			activity.transitionOfKey = true;
		}
		activity.alphanumericKeyboard = true;
		activity.titleView.setText("Enter New Device password");// DO_NOT_TRANSLATE
		activity.clearButton.setVisibility(View.GONE);
		activity.digitButton0.setVisibility(View.GONE);
		activity.digitButton1.setVisibility(View.GONE);
		activity.digitButton2.setVisibility(View.GONE);
		activity.digitButton3.setVisibility(View.GONE);
		activity.digitButton4.setVisibility(View.GONE);
		activity.digitButton5.setVisibility(View.GONE);
		activity.digitButton6.setVisibility(View.GONE);
		activity.digitButton7.setVisibility(View.GONE);
		activity.digitButton8.setVisibility(View.GONE);
		activity.digitButton9.setVisibility(View.GONE);
		activity.okButton.setVisibility(View.GONE);
		activity.keyboardButton.setVisibility(View.GONE);
		activity.confirmBox.setVisibility(View.VISIBLE);
		activity.okKeyButton.setVisibility(View.VISIBLE);
		activity.pinBox.setVisibility(View.GONE);
		activity.pinButton.setVisibility(View.VISIBLE);
		
		// SHOW_FORCED is used because confirmBox has no on-screen pad and relies on the soft
		// keyboard.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED,0);
	}

}
