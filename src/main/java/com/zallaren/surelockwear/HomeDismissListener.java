/*
 * On dialog dismissal, restores HomeScreen's always-on-top state, skipping it when no HomeScreen
 * instance exists.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

final class HomeDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (HomeScreen.getInstance() != null) {
            HomeScreen.getInstance().restoreAlwaysOnTop();
        }
    }
}
