/*
 * On API level 23 and below, tapping the name field opens KeyBoardAct with the QWERTY key set,
 * tagged inputName, under request code 1; newer versions do nothing here.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.common.tool.Constants;

class SubscriberNameKeyboardListener implements View.OnClickListener {
	final SubscriberDetail detail;

	SubscriberNameKeyboardListener(SubscriberDetail subscriberDetail) {
		this.detail = subscriberDetail;
	}

	@Override
	public void onClick(View v) {
		if ((Build.VERSION.SDK_INT <= 23)) {
			Intent keyboardIntent = new Intent(detail, KeyBoardAct.class);
			// The key set is also kept in detail.pendingText, then sent as the KEYBOARDREQ extra.
			detail.pendingText = Constants.QWERTY_KEYS;
			keyboardIntent.putExtra("KEYBOARDREQ",
					detail.pendingText);
			keyboardIntent.putExtra("requestClass", "inputName");
			detail.startActivityForResult(keyboardIntent, 1);
		}
	}

}
