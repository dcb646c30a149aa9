/*
 * Relays a picked color to the listener held by the dialog, then dismisses the dialog, so the
 * choice is delivered before closing.
 */
package com.zallaren.surelockwear.menu;

class ColorPickerDialogListener implements OnColorSelectedListener {
    final ColorPickerDialog dialog;

    ColorPickerDialogListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int color) {
        this.dialog.listener.onColorSelected(color);
        this.dialog.dismiss();
    }
}
