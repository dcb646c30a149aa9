/*
 * Backspace key for the on-screen keyboard. It removes the last character of the shared static
 * inputField and puts the cursor at the end. An empty field is left as it is.
 */
package com.zallaren.common.ui;

import android.view.View;

class KeyboardBackspaceListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardBackspaceListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	public void onClick(View view) {
		if (KeyBoardAct.inputField.getText().toString().length() > 0) {
			// For example, "abc" becomes "ab" and the cursor moves to position 2.
			KeyBoardAct.inputField.setText(
					KeyBoardAct.inputField.getText().toString().substring(0, KeyBoardAct.inputField.getText().length() - 1));
			KeyBoardAct.inputField.setSelection(KeyBoardAct.inputField.getText().length());
		}
	}
}
