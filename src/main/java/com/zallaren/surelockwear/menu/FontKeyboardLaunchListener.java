/*
 * Opens the on-screen keyboard activity to enter the custom font size, only on API level 23 and
 * below; on newer versions the click does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.common.ui.KeyBoardAct;

class FontKeyboardLaunchListener  implements android.view.View.OnClickListener
{
final SurelockSettings settings;
    
    FontKeyboardLaunchListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( View v )
    {
        if ( Build.VERSION.SDK_INT <= 23 ) {
            Intent intent = new Intent( settings, KeyBoardAct.class );
            // The request type is kept on the activity before it is sent, and the "font" tag with
            // request code 1 marks which screen asked.
            settings.keyboardRequest = LicenseManager.digits;
            intent.putExtra("KEYBOARDREQ", settings.keyboardRequest);
            intent.putExtra("requestClass", "font");
            settings.startActivityForResult(intent, 1);
        }
        
    }
}
