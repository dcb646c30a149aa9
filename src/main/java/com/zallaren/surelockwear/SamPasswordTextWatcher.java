/*
 * Calls SamPasswordActivity.resetTimeout on every text change in the watched field; the before and
 * after callbacks are empty.
 */
package com.zallaren.surelockwear;

import android.text.Editable;
import android.text.TextWatcher;

class SamPasswordTextWatcher implements TextWatcher {
	
	final SamPasswordActivity activity;
	
	SamPasswordTextWatcher(final SamPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public synchronized void afterTextChanged(Editable arg0) {
	}

	@Override
	public synchronized void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	@Override
	public synchronized void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Fires on every edit, including whole-text replacements made through setText.
		SamPasswordActivity.resetTimeout();
	}
}
