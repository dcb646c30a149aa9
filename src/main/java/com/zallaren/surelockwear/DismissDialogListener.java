package com.zallaren.surelockwear;

import android.view.View;

/**
 * Click listener that dismisses the forgot password dialog.
 *
 */
class DismissDialogListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen containing forgot password dialog.
     */
    DismissDialogListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        homeScreen.disableShowPassword();
        homeScreen.forgotPasswordDialog.dismiss();
    }
}
