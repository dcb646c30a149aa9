/*
 * Callback receiving a picked color as an int, redeclaring the dialog interface's method.
 */
package com.zallaren.surelockwear.menu;

public interface OnColorSelectedListener extends ColorPickerDialog.OnColorSelectedListener {
    void onColorSelected(int i);
}
