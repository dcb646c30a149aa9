/*
 * Preference click that asks SingleAppMode to show managed dialog 101 and returns false, so the
 * default preference click handling still runs.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class SamShowDialogClickListener implements Preference.OnPreferenceClickListener {
    private final SingleAppMode mode;

    SamShowDialogClickListener(SingleAppMode singleAppMode1) {
        this.mode = singleAppMode1;
    }

    public synchronized boolean onPreferenceClick(Preference preference) {
        this.mode.showDialog(101);
        return false;
    }
}
