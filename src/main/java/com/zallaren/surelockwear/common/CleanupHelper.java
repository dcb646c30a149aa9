package com.zallaren.surelockwear.common;

import android.content.Context;
import android.view.WindowManager;

import com.zallaren.common.overlay.OverlayView;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockSettings;

/**
 * An overlay whose back press starts a cleanup action in the background.
 */
public class CleanupHelper extends OverlayView {

    static CleanupHelper instance;

    private CleanupHelper(Context ctx) {
        super(ctx);
    }

    /**
     * The first call builds the view with the settings context. Every later call returns that same
     * instance.
     */
    public static CleanupHelper getInstance() {
        if (instance == null) {
            instance = new CleanupHelper(SureLockSettings.deviceSettings.context);
        }
        return instance;
    }

    /**
     * Removes the floating buttons; the home screen shows them again with the current settings.
     */
    public void cleanup(Context context) {
        removeViews((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
    }

    @Override
    public boolean isHomeKeyBlocked() {
        return SureLockSettings.isHome();
    }

    @Override
    public void onBackPressed() {
        try{
            // The cleanup runs on its own thread, so the back-key callback returns at once.
            new CleanupThread(this).start();
        }catch(Throwable e){
            FileLogger.logException(e);
        }
        
    }


    @Override
    public boolean isBackKeyEnabled() {
        // Evaluation short-circuits: flushPendingEnterpriseState runs on every call, while the
        // Knox check runs only when it returns false.
        return SureLockHelper.flushPendingEnterpriseState() || ImportExportSettings.settingsProvider.isKnoxEnabled();
    }

}
