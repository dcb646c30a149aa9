/*
 * OK button of the restart confirmation built by DisableHomeScreensClickListener; it shows dialog
 * 1000 on the settings screen reached through that listener.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

class DisableHomeScreensOkListener implements DialogInterface.OnClickListener {

    private final DisableHomeScreensClickListener parent;

    DisableHomeScreensOkListener(DisableHomeScreensClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final synchronized void onClick(DialogInterface dialog,
                                           int whichButton) {

        parent.settings.showDialog(1000);

    }
}
