/*
 * Activity that shows nothing of its own and finishes as soon as it resumes, logging rather than
 * throwing any failure in creation.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.os.Bundle;

import com.zallaren.common.tool.FileLogger;

public class TransparentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            FileLogger.logException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.finish();
    }
}
