/*
 * Single-app mode counterpart of the font keyboard launcher: on API 23 and below it starts the
 * keyboard activity with the digits request, the "singleAppMode" tag and request code 1; on newer
 * versions nothing happens.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.common.ui.KeyBoardAct;

class KeyboardLaunchListener implements android.view.View.OnClickListener
{
final SingleAppMode mode;
    
    KeyboardLaunchListener(SingleAppMode singleAppMode)
    {
        this.mode = singleAppMode;
    }

    public void onClick( View v )
    {
        if ( Build.VERSION.SDK_INT <= 23 ) {
            Intent intent = new Intent( mode, KeyBoardAct.class );
            mode.keyboardRequest = LicenseManager.digits;
        intent.putExtra("KEYBOARDREQ", mode.keyboardRequest);
        intent.putExtra("requestClass", "singleAppMode");
        mode.startActivityForResult(intent, 1);
        }
        
    }
}
