package com.zallaren.common.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Shown while the licence runs in its grace period. Extra "DIALOG_TYPE": 0 (default) tells of the
 * grace period and offers to renew, 1 asks for the renew key, 2 confirms a renewed licence. The
 * renew key is checked by RenewKeyThread through LicenseKeyInfo.licenseSettings.
 */
public class GracePeriodActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dialogType = getIntent().getIntExtra("DIALOG_TYPE", 0);
        if (dialogType == 1) {
            showActivationDialog();
        } else if (dialogType == 2) {
            new AlertDialog.Builder(this).setTitle("License renewed").setMessage("Your license has been renewed.")
                    .setCancelable(false).setPositiveButton("OK", new GracePeriodExitListener(this)).show();
        } else {
            new AlertDialog.Builder(this).setTitle("License expired")
                    .setMessage("Your license has expired and is in its grace period. Enter a renew key to keep using the app.")
                    .setCancelable(false).setPositiveButton("Renew", new GracePeriodActionListener(this, true))
                    .setNegativeButton("Later", new GracePeriodCancelListener(this)).show();
        }
    }

    final void showActivationDialog() {
        EditText renewKeyInput = new EditText(this);
        renewKeyInput.setHint("Renew key");
        new AlertDialog.Builder(this).setTitle("Renew license").setView(renewKeyInput).setCancelable(false)
                .setPositiveButton("Renew", new RenewKeyClickListener(this, renewKeyInput))
                .setNegativeButton("Cancel", new GracePeriodQuitListener(this)).show();
    }
}
