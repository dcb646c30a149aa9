/*
 * Receives the outcome of the server deactivation request started by DeactivateThread and reports
 * it through that thread's handler. A reply whose ResponseResult is "true" clears the stored
 * activation code, license key and details, marks the device unactivated, resets license state and
 * posts message 1 with the success text. Any other reply posts message 1 with the server's message
 * and error code. Errors clear MainMenu.deactivationPending and go to the menu's
 * sendDeactivationResult.
 */
package com.zallaren.surelockwear.menu;

import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseManager;

import java.util.Dictionary;
import java.util.List;

class DeactivateCallback implements DataCallback {

    final DeactivateThread task;
    DeactivateCallback(DeactivateThread deactivateThread) {
        super();
        task = deactivateThread;
    }
    @Override
    public void onError(Exception e) {
        MainMenu.deactivationPending = false;
        task.menu.sendDeactivationResult(task.handler, e);
    }
    @Override
    public void onSuccess(Dictionary<String, List<String>> responseValues) {

        try {
            // A missing ResponseResult defaults to "false", so such a reply takes the failure
            // branch below.
            String responseResult = CommonUtils.getListItemOrDefault(responseValues, "ResponseResult", 0, String.valueOf(false));

            if (responseResult.equalsIgnoreCase("true")) {

                SureLockSettings.settings.setActivationCode("");
                SureLockSettings.settings.setLicenseKey("");
                SureLockSettings.settings.setLicenseDetails("");
                SureLockSettings.settings.setActivated(false);
                LicenseManager.resetLicenseState(true);
                task.handler.sendMessage(Message.obtain(task.handler, 1, task.menu.getResources().getString(R.string.success_deactivate)));
            } else {
                String responseMessage = CommonUtils.getListItem(responseValues, "ResponseMessage", 0);
                String errorCode = CommonUtils.getListItem(responseValues, "ResponseErrorCode", 0);

                task.handler.sendMessage(Message.obtain(task.handler, 1, responseMessage.concat(task.menu.getResources().getString(R.string.error_code_concat)).concat(errorCode)));
            }

        } catch (Exception e) {
            FileLogger.logException(e);
            MainMenu.deactivationPending = false;
            task.menu.sendDeactivationResult(task.handler, e);
        } finally {
            // Runs after success, failure and caught exceptions alike, so the handler's case 2
            // always follows onSuccess.
            task.handler.sendMessage(Message.obtain(task.handler, 2));
        }
    }

}
