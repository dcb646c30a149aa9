package com.zallaren.common.tool;

/**
 * Helpers of the admin-login audit shared by the settings screens.
 */
public final class CommonToolHelper {

    private CommonToolHelper() {
    }

    /**
     * Starts a new daily login summary: the day's successful and failed login counts go back to zero.
     */
    public static void clearLoginSummary() {
        DeviceSettings.setFailedLoginCountPerDay(0);
        DeviceSettings.setSuccessfulLoginCountPerDay(0);
    }
}
