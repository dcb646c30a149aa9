/*
 * Click handler for the keyboard button; it toggles the soft keyboard through the input method
 * service.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SureEditTextShowKeyboardListener implements android.view.View.OnClickListener {

    final SureEditTextView editText;

    SureEditTextShowKeyboardListener(SureEditTextView editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling means a second tap hides a keyboard that is already showing, and no particular
        // view is targeted.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }
}
