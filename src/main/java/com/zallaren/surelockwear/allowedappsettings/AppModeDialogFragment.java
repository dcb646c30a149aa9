/*
 * Builds one of three dialogs for the allowed-apps screen, chosen by the int "id" argument: the
 * trial-limit notice (12), the multiple-app-mode confirmation (18) or the single-app-mode notice
 * (48). Any other value gets the default DialogFragment dialog. The trial notice borrows its views
 * from the host tab, and the confirmation reports OK back to that host.
 */
package com.zallaren.surelockwear.allowedappsettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

public class AppModeDialogFragment extends DialogFragment {
    AllowedAppsFragment host;

    /**
     * Mode stays 0 when there are no arguments, which leads to the default dialog.
     */
    int mode = 0;

    public AppModeDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mode = bundle.getInt("id");
        }
        // The tab that asked for the dialog, also after the system recreates it.
        host = (AllowedAppsFragment) getTargetFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;
        switch (mode) {
            case 12:
                dialog = new Dialog(getActivity(), R.style.DialogDismiss);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.warning_dialogs);
                // bindDialogViews must run first, because the button layouts, title and message
                // views used below are the host's fields, filled from this dialog's content.
                host.bindDialogViews(dialog);
                host.singleButtonLayout.setVisibility(View.VISIBLE);
                host.doubleButtonLayout.setVisibility(View.GONE);

                host.titleView.setText(ConfigLoader.getBrandedString(R.string.trial_version, getActivity()));
                // The limit is put in place of the placeholder; for example, a limit of 5 turns
                // "$APP_COUNT$ apps" into "5 apps".
                final String trialAppMsg = ConfigLoader.getBrandedString(R.string.trial_limit_msg, getActivity()).replace("$APP_COUNT$", Integer.toString(SureLockHelper.getTrialAppLimit()));
                host.messageView.setText(trialAppMsg);
                // The single button only dismisses the dialog.
                host.acceptSingleButton.setOnClickListener(new DialogDismissListener(this, dialog));
                break;
            case 18:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.mutiple_app_mode);
                builder.setMessage(R.string.mam_alert_msg);

                // OK calls the host's confirmMultipleAppMode; Cancel's listener does nothing, so
                // that button just closes the dialog.
                builder.setPositiveButton(R.string.ok, new ConfirmDialogClickListener(this));
                builder.setNegativeButton(R.string.cancel, new CancelDialogClickListener(this));

                // Both flags are set because the fragment applies its own cancelable flag to the
                // dialog it shows, so the builder's flag alone would not keep a back press from
                // closing it.
                builder.setCancelable(false);
                setCancelable(false);

                dialog = builder.create();
                break;
            case 48:
                // The single-app-mode notice of the app lists: it needs exactly one app. OK
                // has no listener and only closes the dialog.
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.single_app_mode)
                        .setMessage(R.string.sam_disabled)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                break;
            default:
                dialog = super.onCreateDialog(savedInstanceState);
                break;
        }
        return dialog;
    }
}
