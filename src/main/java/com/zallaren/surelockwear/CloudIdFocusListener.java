/*
 * Shows the soft keyboard while the fragment's cloud ID field has focus and hides it once focus
 * leaves.
 */
package com.zallaren.surelockwear;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class CloudIdFocusListener implements View.OnFocusChangeListener {
    final CloudImportFragment fragment;

    CloudIdFocusListener(CloudImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, the window's soft input mode is set to visible so the keyboard opens.
        if (hasFocus) {
            fragment.getActivity().getWindow()
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the field's window token, so cloudIdField must already be bound by the
            // fragment.
            imm.hideSoftInputFromWindow(fragment.cloudIdField.getWindowToken(), 0);
        }
    }
}
