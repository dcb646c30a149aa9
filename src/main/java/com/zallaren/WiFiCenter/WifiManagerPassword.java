/*
 * Guards the Wi-Fi settings screen with a password. The typed text is SHA-512 hashed to hex and
 * compared, ignoring case, with the value from StoredSettings. On a match the field is cleared,
 * WifiSettings is started from the application context and this activity finishes. Otherwise a
 * toast reports the error and the user may try again. Cancel acts like Back.
 */
package com.zallaren.WiFiCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.resources.R;

/**
 * Asks for the password before opening the Wi-Fi settings
 *
 */
public class WifiManagerPassword extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_manager_password);

        final CircledImageView acceptButton = (CircledImageView) findViewById(R.id.acceptbutton);
        CircledImageView cancelButton = (CircledImageView) findViewById(R.id.CancelButton);
        final EditText passwordEdit = (EditText) findViewById(R.id.password_edit);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the hash of the input is compared, so a match needs the stored value to be
                // the SHA-512 hex of the password; ignoring case accepts either hex case.
                String typed = CommonUtils.sha512Hex(passwordEdit.getText().toString());
                String actual = StoredSettings.getPassword(WifiManagerPassword.this).toString();
                if (typed.equalsIgnoreCase(actual)) {
                    passwordEdit.setText("");
                    Intent intent = new Intent(WifiManagerPassword.this, WifiSettings.class);
                    // Starting an activity from the application context rather than from an
                    // activity requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(WifiManagerPassword.this, "Incorrect Password!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
