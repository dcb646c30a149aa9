/*
 * Warning screen about the navigation bar that offers cancel or reboot. onCreate chooses the title
 * and message texts from the integer "BottomBar" extra. cancel only closes the screen, while
 * reboot asks the SureLock service to restart the device and logs a RemoteException if that call
 * fails.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.zallaren.common.tool.FileLogger;

public class HideBottomBarWarning extends Activity {
    TextView titleView, warningView;
    public void cancel ( View view ) {
        finish ();
    }
    public void reboot ( View view ) {
        try {
            ( SureLockApplication.getService ( this ) ).reboot();
        } catch ( RemoteException e ) {
            FileLogger.logException ( e );
        }
    }
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.hidebottombarwarning );
        titleView = (TextView) findViewById ( R.id.title );
        warningView = (TextView) findViewById ( R.id.warningMsg );
        Bundle bundle = getIntent ().getExtras ();
        // Reads the BottomBar extra with 0 as the default. Values other than 32 and 33 leave the
        // layout's own texts in place.
        int navigationBarType = bundle.getInt ( "BottomBar", 0 );

        switch ( navigationBarType ) {
            case 32:
                titleView.setText ( R.string.shown );
                warningView.setText ( R.string.reebootHide );
                break;
            case 33:
                titleView.setText ( R.string.enableKnox );
                warningView.setText ( R.string.reboot_info );
                break;
            default:
                break;
        }

    }
    
}
