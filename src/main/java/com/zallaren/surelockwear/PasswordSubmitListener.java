/*
 * Checks the password when submit is pressed. The text is hashed with SHA-512 and compared first
 * to the stored device password, then to each admin user reloaded into the shared app set. Only
 * when there are no admin users is it compared to the MAC-derived code, if that option is on. A
 * match unlocks and schedules message 13 to close the dialog 600 ms later. A failure shows a
 * toast, records the failed attempt and dismisses the dialog.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.common.tool.AuditLog;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

class PasswordSubmitListener implements View.OnClickListener {
    final HomeScreen homeScreen;

    PasswordSubmitListener(HomeScreen owner) {
        homeScreen = owner;
    }

    @Override
    public void onClick(View v) {
        FileLogger.logEntry();
        homeScreen.restoreShowPassword();
        String password = homeScreen.passwordEdit.getText().toString();
        // Stored passwords are compared by hash only; the plain text is kept for the MAC check,
        // and the field is cleared right after.
        String otp = CommonUtils.sha512Hex(homeScreen.passwordEdit.getText().toString());
        SureLockSettings.inputMethodManager.hideSoftInputFromWindow(homeScreen.passwordEdit.getWindowToken(), 0);
        homeScreen.passwordEdit.setText("");
        LicenseManager.appSet.clear();
        // Rebuilt from storage on each submit, so the check uses the users stored at that moment.
        LicenseManager.appSet.addAll(AdminUser.loadAll());

        if (otp.equals(DeviceSettings.getPassword((HomeScreen.instance), ""))) { // Valid Password
            // The device password clears startupEnabled, while an admin-user login sets it to
            // true; both reset the login attempt count.
            HomeScreen.startupEnabled = false;
            HomeScreen.setLockActive(homeScreen, false);
            SureLockSettings.setLoginAttempts(0);
            if (com.zallaren.common.tool.DeviceSettings.isAdminLoginSecurityDailyReport()) {
            	com.zallaren.common.tool.DeviceSettings.setSuccessfulLoginCountPerDay(com.zallaren.common.tool.DeviceSettings.getSuccessfulLoginCountPerDay()+1);
            }
            homeScreen.dialogHandler.removeMessages(13);
            // Removing first replaces the 30-second timeout with a 600 ms close.
            homeScreen.dialogHandler.sendEmptyMessageDelayed(13, 600);
        } else if (LicenseManager.appSet.size() > 0) { // Multi-user security
            for (AdminUser user : LicenseManager.appSet) {
                if (otp.equals(user.password)) {
                    HomeScreen.startupEnabled = true;
                    AuditLog.setFileName(SureLockHelper.getAuditLogFileName(SureLockSettings.deviceSettings));
                    AuditLog.logLogin(user.name, user.desc);
                    HomeScreen.setLockActive(homeScreen, false);
                    SureLockSettings.setLoginAttempts(0);
                    if (com.zallaren.common.tool.DeviceSettings.isAdminLoginSecurityDailyReport()) {
                    	com.zallaren.common.tool.DeviceSettings.setSuccessfulLoginCountPerDay(com.zallaren.common.tool.DeviceSettings.getSuccessfulLoginCountPerDay() + 1);
                    }
                    homeScreen.dialogHandler.removeMessages(13);
                    homeScreen.dialogHandler.sendEmptyMessageDelayed(13, 600);
                    return;
                }
            }
            // Reached only when no admin user matched; the MAC path is not tried because the user
            // set was non-empty.
            homeScreen.passwordDialog.dismiss();
            homeScreen.showToastResource(R.string.incorrect_password);
            CommonUtils.handleFailedLogin(SureLockSettings.deviceSettings.context, HomeScreen.homeLoading);
        } else if (SureLockSettings.isMacPasswordEnabled()) {
            String mac = CommonUtils.getMacAddress2(SureLockSettings.deviceSettings.context);
            if (!CommonUtils.isNullOrEmpty(mac) && !mac.equals("Not Available")) {
                // e.g. 0a:1b:2c:3d:4e:5f becomes 0A1B2C, compared with the typed text unhashed;
                // this path neither resets login attempts nor writes an audit entry.
                String macAddressHash = mac.replace(":", "").substring(0, 6).toUpperCase();
                if (password.equals(macAddressHash)) {
                    HomeScreen.setLockActive(homeScreen, false);
                    homeScreen.dialogHandler.removeMessages(13);
                    homeScreen.dialogHandler.sendEmptyMessageDelayed(13, 600);
                    return;
                }
            }
            homeScreen.showToastResource(R.string.incorrect_password);
            CommonUtils.handleFailedLogin(SureLockSettings.deviceSettings.context, HomeScreen.homeLoading);
            homeScreen.passwordDialog.dismiss();
        } else { // Invalid password
            homeScreen.showToastResource(R.string.incorrect_password);
            CommonUtils.handleFailedLogin(SureLockSettings.deviceSettings.context, HomeScreen.homeLoading);
            homeScreen.passwordDialog.dismiss();
        }
    }

}
