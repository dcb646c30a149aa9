/*
 * Builds one of two dialogs for the quick settings screen, chosen by the integer "id" argument
 * read in onCreate. For id 16 it shows a progress dialog and starts an AppLoaderThread, whose
 * messages go to a ProgressUpdateHandler that moves the bar and, when it is full, calls back into
 * the parent QuickSettingsFragment. For id 12 it shows a trial-limit alert.
 */
package com.zallaren.surelockwear.quicksettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

public class AppDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Stays 0 when the fragment has no arguments, which leads to the default case in
     * onCreateDialog.
     */
    int dialogId;
    final QuickSettingsFragment parent;

    public AppDialogFragment(QuickSettingsFragment app) {
        parent = app;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            dialogId = args.getInt("id");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = null;
        switch(dialogId) {

            case 16:
                /****************************************************
                 *	this code load applications in background thread
                 ****************************************************/
                ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // Back and outside touches can't close this dialog; only the handler dismisses it
                // once progress reaches its maximum.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(getResources().getString(com.zallaren.surelockwear.R.string.loading_installed_apps));
                dialog = progressDialog;
                // Created here on the main thread, so the handler is bound to the main looper and
                // can update the dialog from the loader's messages.
                Handler handler = new ProgressUpdateHandler(this, progressDialog);
                AppLoaderThread th = new AppLoaderThread(this, handler);
                // Loading starts as soon as the dialog is built, before it is shown.
                th.start();
                break;

            case 12:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle(com.zallaren.common.branding.ConfigLoader.getBrandedString(com.zallaren.surelockwear.R.string.trial_version, getActivity()));
                String temp = com.zallaren.common.branding.ConfigLoader.getBrandedString(com.zallaren.surelockwear.R.string.trial_limit_msg, getActivity());
                // The $APP_COUNT$ placeholder in the branded text is replaced with the trial app
                // limit.
                temp = temp.replace("$APP_COUNT$", Integer.toString(com.zallaren.surelockwear.common.SureLockUtils.getTrialAppLimit()));
                dialogBuilder.setMessage(temp);
                dialogBuilder.setPositiveButton(com.zallaren.surelockwear.R.string.alert_dialog_ok, null);
                dialog = dialogBuilder.create();
                break;
            default:
                dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

}
