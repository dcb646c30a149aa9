/*
 * Click handler that opens an app's store listing, or shows a short toast when the store package
 * is not installed.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class SureFoxInfoPlayStoreListener implements View.OnClickListener {

    final SureFoxInfo activity;

    SureFoxInfoPlayStoreListener(SureFoxInfo activity) {
        this.activity = activity;
    }

    private void gotoPlaystore(String applicationName) {
        // The new-task flag lets the view intent start in its own task.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.zallaren.surefox")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
    @Override
    public void onClick(View view) {

        // Checking for the store package first avoids starting a market URI intent that could
        // throw if no app handles it.
        if(!com.zallaren.common.tool.CommonUtils.isPackageInstalled(activity,"com.android.vending")){
            Toast.makeText(activity,com.zallaren.common.StringResourceIds.playStoreNotAvailable,Toast.LENGTH_SHORT).show();
        }
        else{
            gotoPlaystore("surefox");
        }
    }
}
