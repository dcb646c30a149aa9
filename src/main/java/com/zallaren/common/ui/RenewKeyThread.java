package com.zallaren.common.ui;

import android.content.Intent;
import android.os.Build;

import java.util.Locale;

// Thread that verifies the entered renew key.
class RenewKeyThread extends Thread {
    final RenewKeyClickListener parent;
    final String licenseKey;
    
    RenewKeyThread(RenewKeyClickListener renewKeyClickListener, final String licenseKey) {
        parent = renewKeyClickListener;
        this.licenseKey = licenseKey;
    }
    
    @Override
    public void run() {
        loadKeyInfo();
    }

    /* Verifies the license key. On success the renew success dialog is shown,
    otherwise activation is started with the key.
    */
    private void loadKeyInfo() {
    	// Verification and activation both get the key upper-cased in the default locale.
    	final String uppercaseValidLicense = licenseKey.toUpperCase(Locale.getDefault());
        // verifyLicense answers true when the key is refused (no key accepted).
        if (!LicenseKeyInfo.licenseSettings.verifyLicense(
                LicenseKeyInfo.licenseSettings.getActivationCode(), uppercaseValidLicense)) {
        	// On success the DIALOG_TYPE 2 screen is launched first, then the key is marked
        	// activated.
        	LicenseKeyInfo.licenseSettings.context.startActivity(
                    new Intent(LicenseKeyInfo.licenseSettings.context,
                    		GracePeriodActivity.class).addFlags(Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.HONEYCOMB
                            ? Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            : Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("DIALOG_TYPE", 2));
            LicenseKeyInfo.licenseSettings.markActivated(
                    LicenseKeyInfo.licenseSettings.getActivationCode());
        } else {
        	// A key that fails verification goes straight to activation.
        	LicenseKeyInfo.licenseSettings.startActivation(uppercaseValidLicense);
        }
    }

    
}
