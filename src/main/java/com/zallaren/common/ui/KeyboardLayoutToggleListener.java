package com.zallaren.common.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

class KeyboardLayoutToggleListener implements View.OnClickListener {
	final KeyBoardAct activity;

	KeyboardLayoutToggleListener(KeyBoardAct keyboardact) {
		activity = keyboardact;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View view) {
		activity.keyContainer.removeAllViews();
		// A "123" label means letters are on screen: pressing swaps in symbols and relabels.
		// Otherwise it goes back to lowercase letters.
		if (activity.numbersButton.getText().toString().equals("123")) {
			activity.numbersButton.setText("Eng");
			activity.createKeyButtons(LicenseManager.symbols);
		} else {
			activity.numbersButton.setText("123");
			activity.createKeyButtons(LicenseManager.lowercaseAlphabet);
		}
	}
}
