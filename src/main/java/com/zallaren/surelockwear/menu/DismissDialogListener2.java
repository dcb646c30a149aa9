/*
 * Dialog button listener that dismisses whichever dialog delivered the click.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

/**
 * On a dialog dismiss command, simply dismiss the dialog.
 */
class DismissDialogListener2 implements DialogInterface.OnClickListener {

    private final AllowedAppsLoader parent;
    DismissDialogListener2(AllowedAppsLoader allowedAppsLoader) {
        this.parent = allowedAppsLoader;
    }
    /**
     * Works on the dialog passed in rather than a stored one, so one instance can serve any
     * dialog; the button index is ignored.
     */
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
