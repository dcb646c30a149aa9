/*
 * Offers three ways to respond to a product description: download the APK directly, open its store
 * listing, or dismiss the screen. The three handlers take a View, which matches the signature used
 * for onClick attributes in a layout. onCreate configures the window, inflates the layout and
 * fills in the description text.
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
import android.widget.TextView;
import android.widget.Toast;

import com.zallaren.common.LayoutIds;
import com.zallaren.common.StringResourceIds;
import com.zallaren.common.ViewIds;
import com.zallaren.common.tool.CommonUtils;

public class SamungProductsInfo extends Activity {

    private TextView productText;
    private static boolean visible = false;

    public void directDownload(View v) {

        // This locks the activity to its current orientation family. The sensor variants still
        // allow the reversed orientation. Nothing here releases the lock.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Storage is checked first. An unmounted card shows the SD card message even when offline.
        // Only mounted storage with no connected network shows the server message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && netInfo != null && netInfo.isConnected()) {
            // The download itself is handed to LicenseKeyInfo.downloadFile, with the URL from a
            // string resource and a fixed file name.
            LicenseKeyInfo.downloadFile(this, getString(StringResourceIds.surelocksam_url), "SureLockSAM.apk");
        } else if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(getApplicationContext(), "SD card not found!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Cannot connect to server!",
                    Toast.LENGTH_SHORT).show();
        }

    }

    public void goToPlayStore(View v) {
        final String appPackageName = "com.zallaren.surelocksam";

        // The market: scheme hands the listing to whatever app handles store links.
        // FLAG_ACTIVITY_NEW_TASK starts it in a separate task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void ignore(View ignore) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CommonUtils.configureWindow(SamungProductsInfo.this,true,false,false);
        setContentView(LayoutIds.download_samsung_products);
        visible = true;
        productText = (TextView) findViewById(ViewIds.samsung_product_text);
        productText.setText(getString(StringResourceIds.surelock_sam_desc));
    }

}
