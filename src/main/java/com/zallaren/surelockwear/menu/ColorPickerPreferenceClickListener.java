/*
 * On a preference click, opens a color picker dialog over the title bar screen and returns false,
 * leaving the click unconsumed. The chosen color is saved through a ColorPickerCallback.
 */
package com.zallaren.surelockwear.menu;

import android.preference.Preference;

class ColorPickerPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final CustomTitleBar titleBar;

    ColorPickerPreferenceClickListener(CustomTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        OnColorSelectedListener l = new ColorPickerCallback(this);
        new ColorPickerDialog(this.titleBar, l, 65535).show();
        return false;
    }
}
