/*
 * Types one key. After a 50 ms vibration, it appends the clicked button's label to the shared
 * inputField.
 */
package com.zallaren.common.ui;

import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

class KeyboardKeyListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardKeyListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	public void onClick(View view) {
		((Vibrator) activity.getApplicationContext().getSystemService("vibrator")).vibrate(50L);
		Button button = (Button) view;
		// Prefixing "" turns the Editable and the label into strings before joining, so "ab" plus
		// key "c" gives "abc". The final setSelection leaves the cursor after the new character.
		KeyBoardAct.inputField.setText("" + KeyBoardAct.inputField.getText() + button.getText());
		KeyBoardAct.inputField.setSelection(KeyBoardAct.inputField.getSelectionEnd());
		KeyBoardAct.inputField.setSelection(KeyBoardAct.inputField.getText().length());
	}
}
