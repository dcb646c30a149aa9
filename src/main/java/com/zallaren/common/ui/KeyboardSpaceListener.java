/*
 * Appends one space to the shared inputField and moves the cursor to the end, so "ab" becomes "ab
 * ".
 */
package com.zallaren.common.ui;

import android.view.View;

class KeyboardSpaceListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardSpaceListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	public void onClick(View view) {
		KeyBoardAct.inputField.setText(KeyBoardAct.inputField.getText() + " ");
		KeyBoardAct.inputField.setSelection(KeyBoardAct.inputField.getText().length());
	}
}
