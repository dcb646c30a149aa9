/*
 * Receives the color chosen in the picker and saves it as the title bar color for the owning
 * listener's title bar screen and its user.
 */
package com.zallaren.surelockwear.menu;

import com.zallaren.surelockwear.DeviceSettings;

class ColorPickerCallback implements OnColorSelectedListener {
    final ColorPickerPreferenceClickListener listener;

    ColorPickerCallback(ColorPickerPreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onColorSelected(int color) {
        DeviceSettings.setTitleBarColor(this.listener.titleBar, this.listener.titleBar.userName, color);
    }
}
