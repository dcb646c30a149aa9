/*
 * Builds one of three alert dialogs for the app-selection screen, chosen by the integer stored
 * under "id" in the fragment arguments. onCreate reads that id, and onCreateDialog switches on it
 * afterwards. The dialogs read live state from the owning QuickSettingsAppListFragment: the list
 * view's checked count, whether single-app mode is on, and its searchQuery text. The OK and Cancel
 * buttons of the mode confirmation receive this fragment, and their listeners reach the owner
 * through it.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zallaren.common.branding.ConfigLoader;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.common.SureLockHelper;

public class AlertDialogFragment extends DialogFragment {

    final QuickSettingsAppListFragment owner;
    /**
     * Stays 0 when no arguments were set, and 0 falls through to the default case.
     */
    int dialogId;

    public AlertDialogFragment(QuickSettingsAppListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            dialogId = args.getInt("id");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        switch (dialogId) {
            // Trial-limit notice: the $APP_COUNT$ token in the branded message is replaced by the
            // trial app limit, so a limit of 5 shows the digit 5 in the text.
            case 12:
                return new AlertDialog.Builder(getActivity())
                        .setTitle(ConfigLoader.getBrandedString(R.string.trial_version, getActivity()))
                        .setMessage(ConfigLoader.getBrandedString(R.string.trial_limit_msg, getActivity())
                                .replace("$APP_COUNT$", Integer.toString(SureLockHelper.getTrialAppLimit())))
                        .setPositiveButton(R.string.ok, null).create();

            // Mode confirmation: with no checked rows it reports single-app mode as disabled;
            // otherwise the text follows isSingleAppMode. Back and outside touches cannot dismiss
            // it, so one of the two buttons must be pressed.
            case 18:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                if (owner.listView.getCheckedItemCount() == 0) {
                    builder.setTitle(R.string.single_app_mode);
                    builder.setMessage(R.string.sam_disabled);
                } else if (owner.isSingleAppMode()) {
                    builder.setTitle(R.string.single_app_mode);
                    builder.setMessage(R.string.sam_alert_msg);
                } else {
                    builder.setTitle(R.string.mutiple_app_mode);
                    builder.setMessage(R.string.mam_alert_msg);
                }
                builder.setPositiveButton(R.string.ok, new ConfirmOkListener(this));
                builder.setNegativeButton(R.string.cancel, new ConfirmCancelListener(this));
                builder.setCancelable(false);
                return builder.create();

            // Shows the owner's searchQuery as the message under the single-app title; only OK
            // closes it.
            case 48:
                return new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.single_app_mode)
                        .setMessage(owner.searchQuery)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null).create();

            default:
                return super.onCreateDialog(savedInstanceState);
        }
    }
}
