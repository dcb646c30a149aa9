/*
 * Password login for a user named in the launching intent. onStart shows the login layout and the
 * "username" extra, and onLoginClick checks the typed password against that user's stored encoded
 * password. On a match the user becomes the current user in UserPrefs and DeviceSettings, the
 * screen closes and HomeScreen shows the main view. Otherwise the form shakes and the password
 * field is cleared.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;

public class LoginActivity extends Activity {
    
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        CommonUtils.configureWindow ( this, SettingsStore.settings.isNotFirstRun(), SettingsStore.settings.isAboveLockScreenActive(), false );
    }
    
    public void onLoginClick ( View view ) {
        String password = ( (EditText) findViewById ( R.id.passwordBox ) ).getText ().toString ();

        // username comes from the intent in onStart. When no extras were given it stays null,
        // equalsIgnoreCase matches no user, and the login fails.
        String authenticateduser = matchUser ( username, password );
        if ( !CommonUtils.isEmpty ( authenticateduser ) ) {
            UserPrefs.userId = DeviceSettings.currentUser = authenticateduser;
            finish ();
            HomeScreen.showMain ();
        } else {
            Animation shake = AnimationUtils.loadAnimation ( this, R.anim.shake );
            LinearLayout usernamePasswordLayout = (LinearLayout) findViewById ( R.id.usernamePassword );
            usernamePasswordLayout.startAnimation ( shake ); // starts animation
            ( ( (EditText) findViewById ( R.id.passwordBox ) ) ).setText ( "" ); // clears password field
        }

    }

    /**
     * Scans the end-user list for a case-insensitive name match and compares the stored password
     * with the encoded typed one. The first name match decides, so a wrong password returns null
     * without checking later entries; null also means that no name matched.
     */
    private String matchUser ( String username, String password ) {
        String[] users = SettingsStore.getEndUsers ().toArray ( new String[0] );
        for ( String u : users ) {
            if ( !u.equalsIgnoreCase ( username ) ) {
                continue;
            }
            String actualPassword = UserPrefs.getPassword ( this.getBaseContext(), u );
            if ( actualPassword.equals ( CommonUtils.encodePassword ( password ) ) ) {
                return u;
            } else {
                // to correlate username and password , user with username correctly matched and password is wrong
                break;
            }

        }
        return null;
    }
    String username = null;

    @Override
    protected void onPause () {
        super.onPause ();
        // Unregisters and finishes on every pause, so a user who leaves the screen must log in
        // again from a fresh launch.
        CommonUtils.unregisterActivity ( this );
        finish ();
    }

    @Override
    protected void onStart () {
        super.onStart ();

        // The layout is set in onStart rather than onCreate, so it is rebuilt and the typed
        // password cleared each time the activity becomes visible.
        setContentView ( R.layout.login );
        if ( getIntent ().getExtras () != null ) {
            username = getIntent ().getExtras ().getString ( "username" );
            ( (TextView) findViewById ( R.id.loginname ) ).setText ( username );
        }

    }
}
