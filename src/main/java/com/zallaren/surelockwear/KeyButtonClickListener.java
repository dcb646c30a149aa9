/*
 * Appends the clicked button's label to the password activity's keyboard field after a 50 ms
 * vibration, then moves the cursor to the end.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

class KeyButtonClickListener implements View.OnClickListener {
	
	final SamPasswordActivity activity;
	
	KeyButtonClickListener(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Vibrator vibrator = (Vibrator) activity.getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50);
		// The clicked view must be a Button. Its text is what gets added, e.g. "a" turns "pas"
		// into "pasa".
		Button temp = (Button) arg0;
		activity.keyboardInput.setText("" + activity.keyboardInput.getText() + temp.getText());
		activity.keyboardInput.setSelection(activity.keyboardInput.getText().length());
	}
}
