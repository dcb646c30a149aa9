/*
 * Text watcher that revalidates one subscriber-detail field whenever its text changes, picking the
 * validator by the watched view's id.
 */
package com.zallaren.common.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SubscriberDetailTextWatcher implements TextWatcher {
	final SubscriberDetail activity;
	private View view;

	SubscriberDetailTextWatcher(SubscriberDetail activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Events that neither removed nor added characters are skipped.
		if(before!=0 || count!=0)
		{
			// A view with any other id triggers no validation.
			if(view.getId() == com.zallaren.common.ViewIds.input_name)
				activity.validateCompany();
			else if(view.getId() == com.zallaren.common.ViewIds.input_email)
				activity.validateEmail();
			else if(view.getId() == com.zallaren.common.ViewIds.input_number)
				activity.validateMobile();
		}
	}
}
