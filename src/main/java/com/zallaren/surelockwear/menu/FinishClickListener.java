/*
 * Preference click handler that sets the activity result to
 * PreferenceActivityWithToolbar.layoutMode before it calls onBackPressed, so the result is already
 * set; it returns false, which leaves the click unhandled.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

import com.zallaren.common.ui.PreferenceActivityWithToolbar;

class FinishClickListener implements Preference.OnPreferenceClickListener {
    final SamsungSettings settings;

    FinishClickListener(SamsungSettings this$0) {
        super();
        this.settings = this$0;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        settings.setResult(PreferenceActivityWithToolbar.layoutMode);
        settings.onBackPressed();
        return false;
    }
}
