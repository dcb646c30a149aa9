/*
 * On a click, refreshes the security screen's preference states, unchecks its block-for-time
 * preference, then dismisses the dialog given at construction.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.view.View;

class AdminLoginDismissListener implements View.OnClickListener {

    private final AdminLoginSecurity security;
    private final Dialog dialog;

    AdminLoginDismissListener(AdminLoginSecurity security, Dialog dialog) {
        this.security = security;
        this.dialog = dialog;
    }

    @Override
    public final synchronized void onClick(View v) {

        security.updatePreferenceStates();
        security.blockForTimePref.setChecked(false);
        dialog.dismiss();

    }
}
