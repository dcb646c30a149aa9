/*
 * Empties the old, new and confirm password fields each time the dialog is shown, so text from an
 * earlier opening does not reappear; unlike OldPasswordDialogShowListener it leaves the fields'
 * visibility unchanged.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.zallaren.surelockwear.R;

class PasswordDialogShowListener implements DialogInterface.OnShowListener
{
final SurelockSettings settings;
final Dialog dialog;
    
    PasswordDialogShowListener(SurelockSettings surelockSettings, Dialog passwordDialog)
    {
        this.settings = surelockSettings;
        this.dialog = passwordDialog;
    }

    @SuppressWarnings("deprecation")
    @Override
    public synchronized void onShow(DialogInterface dialogInterface)
    {
        ((EditText)dialog.findViewById(R.id.editTextOPwd)).setText("");
        ((EditText)dialog.findViewById(R.id.editTextNPwd)).setText("");
        ((EditText)dialog.findViewById(R.id.editTextCPwd)).setText("");
    }
}
