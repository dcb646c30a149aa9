/*
 * Builds the forgot-password message and shows it through the home screen.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.common.tool.CommonUtils;

class ForgotPasswordListener implements View.OnClickListener {
    final HomeScreen homeScreen;


    ForgotPasswordListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public synchronized void onClick(View v) {
        String message = SureLockSettings.deviceSettings.context.getResources().getString(R.string.forgotPasswordUnable);

        String mac = CommonUtils.getMacAddress2(SureLockSettings.deviceSettings.context);
        // With a usable MAC, the first six hex digits without colons, upper-cased, replace the
        // ****** placeholder; e.g. 0a:1b:2c:3d:4e:5f gives 0A1B2C. Otherwise the generic unable
        // text stays.
        if (!CommonUtils.isNullOrEmpty(mac) && !mac.equals("Not Available")) {
            String subString = mac.replace(":", "").substring(0,6);
            String macAddressHash = subString.toUpperCase();
            message = SureLockSettings.deviceSettings.context.getResources().getString(R.string.forgotPasswordMessage);
            message = message.replace("******", macAddressHash);
        }
        homeScreen.showForgotPassword(message);
    }

}
