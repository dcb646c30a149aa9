/*
 * Handles the outcome of an activation request; on success the response is applied first. Both
 * paths then show GracePeriodActivity when activation is required, no lock is active, the grace
 * period is on and the license is not valid.
 */
package com.zallaren.surelockwear;

import android.content.Intent;

import com.zallaren.common.tool.DataCallback;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.ui.GracePeriodActivity;
import com.zallaren.common.ui.LicenseKeyInfo;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SettingsImporter;

import java.util.Dictionary;
import java.util.List;

final class LicenseCallback implements DataCallback {

    @Override
    public void onError(Exception ex) {
        FileLogger.logWarning("Activation Failed: " + ex.getLocalizedMessage());
        if (SureLockSettings.isActivationRequired() && !HomeScreen.isLockActive()) {
            // licenseSettings is set whenever activation is required, even when the grace screen
            // is not shown.
            LicenseKeyInfo.licenseSettings = SureLockSettings.provider;
            if (SureLockSettings.isGracePeriodOn() && !LicenseManager.isLicenseValid()) {
                // Starting from the provider's context needs FLAG_ACTIVITY_NEW_TASK.
                // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so it is added only there.
                SureLockSettings.provider.context.startActivity(
                        new Intent(SureLockSettings.provider.context, GracePeriodActivity.class)
                                .addFlags(android.os.Build.VERSION.SDK_INT >= 11 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }

    @Override
    public void onSuccess(Dictionary<String, List<String>> results) {
        // The response is handled before the license check, so the check sees whatever the
        // response changed.
        SettingsImporter.handleActivationResponse(results, SureLockSettings.provider.getActivationCode(), false);
        if (SureLockSettings.isActivationRequired() && !HomeScreen.isLockActive()) {
            LicenseKeyInfo.licenseSettings = SureLockSettings.provider;
            if (SureLockSettings.isGracePeriodOn() && !LicenseManager.isLicenseValid()) {
                SureLockSettings.provider.context.startActivity(
                        new Intent(SureLockSettings.provider.context, GracePeriodActivity.class)
                                .addFlags(android.os.Build.VERSION.SDK_INT >= 11 ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
