/*
 * Shows a prompt to install an app. onCreate picks the title and advertisement image from the
 * fromSureLock and fromSureVideo intent extras. On devices without the Play Store it shows only
 * the centred download button. Tapping the store image opens a store details page, provided the
 * store app is installed. directDownloadClick downloads the file at R.string.nix_url as Nix.apk
 * through LicenseKeyInfo.downloadFile. The static settings field, when set before launch, drives
 * the window setup.
 */
package com.zallaren.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.R;
import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.CommonUtils;

public class NixInfo extends Activity {

    /**
     * Read only in onCreate. When it is null, the window configuration step is skipped.
     */
    public static DeviceSettings settings;
    private TextView titleText;
    private ImageView adImage;

    /**
     * Hides the store image and the side download button and shows the centred one, so only the
     * direct download is offered.
     */
    private void showOnlyCenterDownload(ImageButton suremdm_image,
                                        ImageButton suremdm_download, ImageButton suremdm_download_center) {
        suremdm_image.setVisibility(View.INVISIBLE);
        suremdm_download.setVisibility(View.INVISIBLE);
        suremdm_download_center.setVisibility(View.VISIBLE);
    }

    // Tells whether the screen was opened from SureLock
    private boolean isFromSureLock() {
        Bundle isIDPBundle = this.getIntent().getExtras();

        // A missing extras bundle or a missing key both count as false.
        if (isIDPBundle != null)
            return isIDPBundle.getBoolean("fromSureLock");

        return false;
    }

    private boolean isFromSureVideo() {
        Bundle isIDPBundle = this.getIntent().getExtras();

        if (isIDPBundle != null)
            return isIDPBundle.getBoolean("fromSureVideo");

        return false;
    }

    public void directDownloadClick(View v) {

        // Locks the screen to its current orientation before the download starts; the sensor may
        // still flip it within that orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        boolean isSDPresent = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        // Downloads only when external storage is mounted and the active network is connected.
        // Otherwise a toast names the first check that failed, testing storage before network.
        if (isSDPresent && mWifi != null && (mWifi.isConnected())) {
            LicenseKeyInfo.downloadFile(NixInfo.this, getString(R.string.nix_url), "Nix.apk");
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                Toast.makeText(getApplicationContext(), "SD card not found!", Toast.LENGTH_SHORT)
                        .show();
            else
                Toast.makeText(getApplicationContext(), "Cannot connect to server!",
                        Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (settings != null)
            CommonUtils.configureWindow(this, settings.isKioskModeEnabled(), settings.isLoginRequired(), true);
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.install_nix);

        titleText = (TextView) findViewById(R.id.title_nix);
        adImage = (ImageView) findViewById(R.id.suremdm_ad);

        if (isFromSureLock()) {
            titleText.setText(R.string.install_nix);
            adImage.setImageResource(R.drawable.suremdm_surelock);
        } else if (isFromSureVideo()) {
            titleText.setText(R.string.install_nix_surevideo);
            adImage.setImageResource(R.drawable.suremdm_surevideo);
        } else if (!isFromSureLock() || !isFromSureVideo()) {
            titleText.setText(R.string.install_nix_surefox);
            adImage.setImageResource(R.drawable.suremdm_surefox);
        }

        ImageView imageLeft = (ImageView) findViewById(R.id.backbutton);
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton suremdm_image = (ImageButton) findViewById(R.id.suremdm);
        ImageButton suremdm_download = (ImageButton) findViewById(R.id.suremdm_download);
        ImageButton suremdm_download_center = (ImageButton) findViewById(R.id.suremdm_download_center);
        // Without the Play Store, only the direct download is offered.
        if (!CommonUtils.hasPlayStore(getApplicationContext()))
            showOnlyCenterDownload(suremdm_image, suremdm_download, suremdm_download_center);

        suremdm_image.setOnClickListener(new View.OnClickListener() {

            private void gotoPlaystore(String package_name) {
                // Opens the fixed market details link in a new task.
                NixInfo.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=com.nixwear"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onClick(View v) {
                // Opens the link only if the store app package is installed; otherwise a toast
                // says the store is unavailable.
                if (CommonUtils.isPackageInstalled(NixInfo.this, "com.android.vending")) {
                    gotoPlaystore("nixwear");
                } else {
                    Toast.makeText(NixInfo.this, R.string.playStoreNotAvailable,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
