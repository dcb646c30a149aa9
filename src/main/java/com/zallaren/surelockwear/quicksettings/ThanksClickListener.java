/*
 * Handles the Thanks screen's buttons. The positive button saves and exits at once, except in
 * single-app mode, where it first shows a warning dialog whose OK button saves and exits through
 * ExitDialogClickListener. The back button forwards to the activity's back handling.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.AlertDialog;
import android.view.View;

import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class ThanksClickListener implements View.OnClickListener {
    final ThanksFragment owner;

    ThanksClickListener(ThanksFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onClick(View v) {



        if (v.getId() == android.R.id.button1) {
            if (owner.isSingleAppMode())
            {
                // The reboot notice stays empty unless system dialogs are suppressed for the
                // current user or a reboot is required; its wording then depends on whether the
                // Android version is supported.
                String rebootToast = "";

                if (DeviceSettings.isSuppressSystemDialogs(owner.getActivity(), DeviceSettings.currentUser)
                        || SureLockSettings.isRebootRequired()) {
                    rebootToast = SureLockHelper
                            .isAndroidVersionSupported() ? owner
                            .getString(R.string.rebootToast_kitkat)
                            : owner.getString(R.string.rebootToast);
                }


                // The notice is added to the warning text on a new line, and $TAPS$ is replaced by
                // the configured number of taps for entering settings; for example, 5 taps gives
                // "5".
                String message = owner.getResources().getString(
                        R.string.singleAppModeWarning).concat(
                        "\n" + rebootToast).replace("$TAPS$",
                        String.valueOf(SureLockSettings.getEnterSettingsNumTaps()));

                AlertDialog.Builder builder = new AlertDialog.Builder(owner
                        .getActivity());
                // Cancel has no listener, so it only closes the dialog.
                builder.setTitle(R.string.single_app_mode).setMessage(
                        message).setPositiveButton(
                        R.string.alert_dialog_ok,
                        new ExitDialogClickListener(this))
                        .setNegativeButton(R.string.alert_dialog_cancel, null).show();

            }
            else {
                owner.saveAndExit();
            }


        }

        else if (v.getId() == R.id.ibtBack)
        {
            owner.getActivity().onBackPressed();
        }
    }

}
