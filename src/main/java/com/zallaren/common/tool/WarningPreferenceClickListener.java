package com.zallaren.common.tool;

import android.content.Context;
import android.preference.Preference;

/** The warning row of CommonUtils.createWarningPreference: shows the developer-options warning. */
class WarningPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final Context context;

	WarningPreferenceClickListener(Context context) {
		this.context = context;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		CommonUtils.showWarningDialog(context);
		return false;
	}
}
