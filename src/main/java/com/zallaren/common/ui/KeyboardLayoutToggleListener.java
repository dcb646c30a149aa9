/*
 * Switches keyContainer between the letter and special-key layouts by rebuilding its buttons. The
 * numbersButton label also records the mode: "123" means letters are showing.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.zallaren.common.tool.Constants;

class KeyboardLayoutToggleListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardLayoutToggleListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View view) {
		activity.keyContainer.removeAllViews();
		// When letters are showing, the switch is to special keys labelled "Eng". Going back to
		// letters resets shiftEnabled, so the lowercase QWERTY set and the flag agree.
		if (activity.numbersButton.getText().toString().equals("123")) {
			activity.numbersButton.setText("Eng");
			activity.createKeyButtons(Constants.SPECIAL_KEYS);
		} else {
			activity.numbersButton.setText("123");
			activity.shiftEnabled = false;
			activity.createKeyButtons(Constants.QWERTY_KEYS);
		}
	}
}
