/*
 * Focus listener that shows the custom view's keyboard button while it has focus and hides the
 * button when focus is lost.
 */
package com.zallaren.common.ui;

import android.view.View;

class SureEditTextFocusListener implements android.view.View.OnFocusChangeListener {

    final SureEditTextView editText;

    SureEditTextFocusListener(SureEditTextView editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            editText.showKeyboardButton();
        } else {
            editText.hideKeyboardButton();
        }
    }
}
