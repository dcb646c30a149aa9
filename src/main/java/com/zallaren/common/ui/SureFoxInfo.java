package com.zallaren.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zallaren.common.R;
import com.zallaren.common.tool.DeviceSettings;

/** Tells of the SureFox browser and opens its Play Store page (the menu's allowed-sites entry). */
public class SureFoxInfo extends Activity {
    public static DeviceSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.install_nix);
        ((TextView) findViewById(R.id.title_nix)).setText("SureFox");
        findViewById(R.id.suremdm_download_center).setVisibility(View.GONE);
        findViewById(R.id.suremdm_download).setVisibility(View.GONE);
        findViewById(R.id.backbutton).setOnClickListener(new SureFoxInfoBackListener(this));
        findViewById(R.id.suremdm).setOnClickListener(new SureFoxInfoPlayStoreListener(this));
    }
}
