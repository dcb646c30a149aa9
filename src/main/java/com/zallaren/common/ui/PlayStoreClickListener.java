/*
 * Opens a store listing for a fixed package ID from NixInfo when the store app is installed;
 * otherwise it shows a toast saying the store is unavailable.
 */
package com.zallaren.common.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.StringResourceIds;
import com.zallaren.common.tool.CommonUtils;

class PlayStoreClickListener implements View.OnClickListener {

    final NixInfo nixInfo;

    PlayStoreClickListener(NixInfo nixInfo) {
        this.nixInfo = nixInfo;
    }

    private void gotoPlaystore(String packageName) {
        // FLAG_ACTIVITY_NEW_TASK lets the store open in its own task.
        this.nixInfo.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.nixwear")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onClick(View v) {
        // If no installed app handled the market: URI, startActivity would throw
        // ActivityNotFoundException. The toast branch covers the case where the store package is
        // absent.
        if (CommonUtils.isPackageInstalled(this.nixInfo, "com.android.vending")) {
            gotoPlaystore("nixwear");
        } else {
            Toast.makeText(this.nixInfo, StringResourceIds.playStoreNotAvailable, Toast.LENGTH_SHORT).show();
        }
    }
}
