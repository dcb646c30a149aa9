/*
 * Handles a click that declines the EULA. It records the decline in settings, dismisses the EULA
 * dialog, clears this package's preferred-activity defaults, exits through the helper and finishes
 * the home screen.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Implements click listener for declining the EULA.
 *
 */
class DeclineEulaListener2 implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen that shows the EULA dialog.
     */
    DeclineEulaListener2(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
    	FileLogger.logMessage("@jordan Entering HomeScreen From decline EULA(home)");
    	System.out.print("@jordan Entering HomeScreen From decline EULA(home)");
        FileLogger.logEntry();
        SureLockSettings.setEulaDeclined(true);
        SureLockSettings.setFirstEula(2);
        homeScreen.eulaDialog.dismiss();
        // Removes any default-activity choices that point at this package before the app exits.
        homeScreen.getPackageManager().clearPackagePreferredActivities(homeScreen.getPackageName());
        SureLockHelper.exitSureLock(true, homeScreen);
        homeScreen.finish();
        FileLogger.logExit();
    }

}
