package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

/**
 * Listener class for clicks in Cancel Dialog.
 *
 */
class DiagnosticCancelListener implements DialogInterface.OnClickListener {

    final DiagnosticView view;

    DiagnosticCancelListener(DiagnosticView view) {
        this.view = view;
    }

    /**
     * Click listener for cancel buttons in the dialogs.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Pressing cancel marks the diagnostic view as having no open dialog.
        view.dialogShowing = false;
    }
}
