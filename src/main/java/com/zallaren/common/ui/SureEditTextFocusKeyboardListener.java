/*
 * Focus listener that acts when the wrapper view gains focus: it moves focus to the inner edit
 * text and asks the input method to show the soft keyboard for it.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SureEditTextFocusKeyboardListener implements android.view.View.OnFocusChangeListener {

    final SureEditTextView editText;

    SureEditTextFocusKeyboardListener(SureEditTextView editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus == true){
            InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested on the inner field first so the keyboard request targets a
            // focused view; losing focus does nothing.
            editText.editText.requestFocus();
            inputMethodManager.showSoftInput(editText.editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
