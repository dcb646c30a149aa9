/*
 * Launches the keyboard activity for entering a tap count, sending the request as an extra and
 * returning the result to the tap settings screen under request code 1.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.common.ui.KeyBoardAct;

class MiscTapKeyboardListener implements View.OnClickListener {
    final MiscTapSettings settings;

    MiscTapKeyboardListener(MiscTapSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Runs only on API level 23 (Marshmallow) and lower; on newer versions the click does
        // nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent i = new Intent(settings, KeyBoardAct.class);

            settings.keyboardRequest = LicenseManager.digits;
            i.putExtra("KEYBOARDREQ", settings.keyboardRequest);
            i.putExtra("requestClass", "miscTap");

            settings.startActivityForResult(i, 1);
        }
    }
}
