/*
 * Finishes the keyboard screen with result code 2. It returns the typed text under KEYBOARDMSG and
 * the activity's requestClass under returnClass, and also keeps the text in the static
 * pendingText.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.view.View;

class KeyboardDoneListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardDoneListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	public void onClick(View view) {
		KeyBoardAct.pendingText = KeyBoardAct.inputField.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("KEYBOARDMSG", KeyBoardAct.pendingText);
		intent.putExtra("returnClass", activity.requestClass);
		activity.setResult(2, intent);
		activity.finish();
	}
}
