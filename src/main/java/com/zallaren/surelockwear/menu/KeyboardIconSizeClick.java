/*
 * Opens the keyboard activity for typing an icon size, but only on API level 23 (M) and lower; on
 * newer releases the click does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.common.ui.KeyBoardAct;

class KeyboardIconSizeClick implements android.view.View.OnClickListener {
    private final SurelockSettings settings;

    KeyboardIconSizeClick(SurelockSettings surelockSettings){
        this.settings = surelockSettings;
    }

    @Override
    public void onClick(View arg0) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Intent intent = new Intent(settings, KeyBoardAct.class);
            settings.keyboardRequest = LicenseManager.digits;
            intent.putExtra("KEYBOARDREQ", settings.keyboardRequest);
            intent.putExtra("requestClass", "icon");
            intent.putExtra("hintInfo", "Icon Size");
            // Request code 1 identifies this request when its result returns to the settings
            // screen.
            settings.startActivityForResult(intent, 1);
        }
    }
}
