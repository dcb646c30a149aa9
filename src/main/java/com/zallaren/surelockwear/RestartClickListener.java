package com.zallaren.surelockwear;

import android.content.DialogInterface;
import android.os.Build;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Dialog click listener that resets the license and restarts the home screen.
 *
 */
class RestartClickListener implements DialogInterface.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the dialog.
     */
    RestartClickListener(HomeScreen owner) {
        homeScreen = owner;
    }

    /**
     * Refreshes the home screen if a restart is pending, otherwise resets the license and restarts the home screen.
     */
    @Override
    public final synchronized void onClick(DialogInterface dialog, int which) {
        try {
            if (SureLockSettings.deviceSettings.isRestartPending()) {
                HomeScreen.notifyGridChanged();

            } else {

                LicenseManager.resetLicense();
                HomeScreen.skipStartup = true;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    homeScreen.finish();
                    homeScreen.startActivity(homeScreen.getIntent());
                    if (SureLockSettings.isMacPasswordEnabled()) {
                        String savedUser = SureLockHelper.getHomePackageIfSet(HomeScreen.instance);
                        if (HomeScreen.skipStartup || CommonUtils.isBlank(savedUser)) {
                            LicenseManager.resetLicense();
                            homeScreen.showLoginScreen();
                        } else {
                            DeviceSettings.currentUser = savedUser;
                            homeScreen.showMainScreen();
                        }
                    }
                } else {
                    homeScreen.recreate();
                }
            }
        } catch (Exception e) {
            FileLogger.logException(e);
        }
    }

}
