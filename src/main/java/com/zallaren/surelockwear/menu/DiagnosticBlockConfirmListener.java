/*
 * Handles the confirm button of a dialog that allows or blocks a component from the diagnostic
 * view. It first clears the view's dialog flag. Under a valid license, it shows a toast and
 * changes nothing once the disabled-activity count reaches the trial limit, unless the mode is
 * Block. Otherwise it applies the change, syncs default packages, warns when single app mode is
 * on, and refreshes the diagnostic entry.
 */
package com.zallaren.surelockwear.menu;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.widget.Toast;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;

/**
 * Listener class for clicks in Block Confirm Dialog.
 *
 */
class DiagnosticBlockConfirmListener implements DialogInterface.OnClickListener {

    final DiagnosticView view;
    /**
     * Compared against "Block" ignoring case; any other value counts as a non-block request in the
     * limit check.
     */
    final String mode;
    final ComponentName componentName;
    final boolean enable;

    DiagnosticBlockConfirmListener(DiagnosticView view, String mode, ComponentName componentName,
            boolean enable) {
        this.view = view;
        this.mode = mode;
        this.componentName = componentName;
        this.enable = enable;
    }

    /**
     * Click listener for Block Confirm button in dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before any branch, so the view sees no dialog showing on every path, including
        // the toast path.
        view.dialogShowing = false;
        if (LicenseManager.isLicenseValid()) {
            // Example: with a limit of 5 and 5 disabled activities, mode "allow" shows the
            // warning, with $APP_COUNT$ replaced by 5, and changes nothing. Mode "BLOCK" goes on
            // to the else branch.
            if (DiagnosticView.disabledActivities.size() >= SureLockHelper.getTrialAppLimit()
                    && !mode
                    .equalsIgnoreCase("Block")) {
                Toast.makeText(
                        view,
                        ConfigLoader.getBrandedString(R.string.diagnosticTrialWarning, view)
                                .replace("$APP_COUNT$",
                                        Integer.toString(SureLockHelper.getTrialAppLimit())),
                        Toast.LENGTH_LONG)
                        .show();
            } else {
                view.setAppAllowed(componentName, enable);
                SureLockHelper.syncDefaultPackages(view);
                if (DeviceSettings.isSingleAppMode(view, "")) {
                    Toast.makeText(view, ConfigLoader.getBrandedString(R.string.sam_disabled2, view),
                            Toast.LENGTH_LONG).show();
                }
                view.updateDiagnosticEntry();
            }
        } else {
            // Without a valid license the same steps run, with no limit check.
            view.setAppAllowed(componentName, enable);
            SureLockHelper.syncDefaultPackages(view);
            if (DeviceSettings.isSingleAppMode(view, "")) {
                Toast.makeText(view, ConfigLoader.getBrandedString(R.string.sam_disabled2, view),
                        Toast.LENGTH_LONG).show();
            }
            view.updateDiagnosticEntry();
        }
    }
}
