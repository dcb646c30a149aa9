/*
 * Provides one shared overlay whose key handling follows the lock settings. The home key counts as
 * blocked when the app is home, the back key is enabled from enterprise state, and pressing back
 * starts a background action thread.
 */
package com.zallaren.surelockwear.common;

import android.content.Context;

import com.zallaren.common.overlay.OverlayView;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockSettings;

public class CleanupHelper extends OverlayView {

    static CleanupHelper instance;

    private CleanupHelper(Context ctx) {
        super(ctx);
    }

    public static CleanupHelper getInstance() {
        // Created lazily on the first call, using the context held in deviceSettings at that
        // moment; later calls reuse it.
        if (instance == null) {
            instance = new CleanupHelper(SureLockSettings.deviceSettings.context);
        }
        return instance;
    }

    /**
     * Shows the floating buttons again as the current settings say (OverlayView.show removes the
     * old ones first).
     */
    public void cleanup(Context context) {
        show(context);
    }

    @Override
    public boolean isHomeKeyBlocked() {
        return SureLockSettings.isHome();
    }

    @Override
    public void onBackPressed() {
        try{
            new CleanupThread(this).start();
        }catch(Throwable e){
            FileLogger.logException(e);
        }
        
    }


    @Override
    public boolean isBackKeyEnabled() {
        // flushPendingEnterpriseState runs on every check; the settings provider flag is read only
        // when that call returns false.
        return SureLockHelper.flushPendingEnterpriseState() || ImportExportSettings.settingsProvider.isKnoxEnabled();
    }

}
