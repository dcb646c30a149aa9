/*
 * Toggles the letter layout between upper and lower case. It acts only while numbersButton shows
 * "123", that is, when letters are showing, and does nothing in the special layout. shiftEnabled
 * records which set is shown and is also reset by the layout toggle.
 */
package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.zallaren.common.tool.Constants;

class KeyboardShiftListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardShiftListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View view) {
		if (activity.numbersButton.getText().toString().equals("123")) {
			activity.keyContainer.removeAllViews();
			if (!activity.shiftEnabled) {
				activity.shiftEnabled = true;
				activity.createKeyButtons(Constants.UPPER_CASE_KEYS);
			} else {
				activity.shiftEnabled = false;
				activity.createKeyButtons(Constants.QWERTY_KEYS);
			}
		}
	}
}
