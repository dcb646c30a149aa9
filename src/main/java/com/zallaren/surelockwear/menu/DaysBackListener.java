/*
 * Preference click handler that moves SelectDays back as if Back were pressed, and returns false
 * so the click counts as unhandled.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class DaysBackListener implements Preference.OnPreferenceClickListener {
	final SelectDays days;

	DaysBackListener(SelectDays this$0) {
		super();
		days = this$0;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		days.onBackPressed();
		return false;
	}
}
