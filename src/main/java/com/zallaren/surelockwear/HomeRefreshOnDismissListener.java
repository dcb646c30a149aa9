/*
 * Does the same as HomeDismissListener: on dismiss it calls restoreAlwaysOnTop on HomeScreen, if
 * an instance exists.
 */
package com.zallaren.surelockwear;

import android.content.DialogInterface;

final class HomeRefreshOnDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(final DialogInterface dialog) {
        if (HomeScreen.getInstance() != null) {
            HomeScreen.getInstance().restoreAlwaysOnTop();
        }
    }
}
