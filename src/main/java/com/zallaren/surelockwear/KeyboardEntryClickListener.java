/*
 * Confirms the on-screen keyboard. It stores the typed text in the activity's enteredText and
 * copies it into the target EditText, then closes the keyboard dialog when one exists.
 */
package com.zallaren.surelockwear;

import android.util.Log;
import android.view.View;
import android.widget.EditText;

class KeyboardEntryClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	final EditText input;
	
	KeyboardEntryClickListener(final SamPasswordActivity activity, final EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(View arg0) {
		activity.enteredText = activity.keyboardInput.getText().toString();

		Log.i("keyboard", "Entered onActivityResult()");

		input.setText(activity.enteredText);
		if (activity.keyboardDialog != null)
			activity.keyboardDialog.dismiss();
		// The keyboard field's length equals the copied text's length, so the cursor lands at the
		// end of the input.
		input.setSelection(activity.keyboardInput.getText().length());
	}
}
