package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

/**
 * Click listener that shows the first run dialog until the accessibility service is enabled,
 * then accepts the EULA.
 *
 */
class ActivateListener implements View.OnClickListener {
    final HomeScreen homeScreen;
    /**
     * Constructor
     * @param owner instance of HomeScreen containing the first run dialogs.
     */
    ActivateListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        if (!LicenseManager.isAccessibilityServiceEnabled(homeScreen.getApplicationContext())) {
            if (!HomeScreen.firstRunDialog.isShowing()) {
                HomeScreen.firstRunDialog.show();
            }
        } else {
            homeScreen.onEulaAccepted();
        }
    }
}
