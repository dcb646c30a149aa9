package com.zallaren.surelockwear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started from the background (WatchdogTask, HomeScreenHandler 2118) to pull the kiosk back in
 * front: it brings HomeScreen forward and closes at once.
 */
public class MiniWatchDogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomeScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        finish();
    }
}
