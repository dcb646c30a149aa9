/*
 * Resets the password dialog every time it is shown: the old, new and confirm fields are emptied,
 * and the old-password field and its label are shown only when a current password is set.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;

class OldPasswordDialogShowListener implements DialogInterface.OnShowListener
{
final SurelockSettings settings;
final Dialog dialog;
    
    OldPasswordDialogShowListener(SurelockSettings surelockSettings, Dialog passwordDialog)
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
        final EditText editText = (EditText)dialog.findViewById(R.id.editTextOPwd);
        final TextView textView = (TextView)dialog.findViewById(R.id.textViewOldPwd);
        // The check runs on each show, so setting or clearing the password is reflected the next
        // time the dialog opens.
        if(CommonUtils.isBlank(SureLockSettings.getCurrentPassword()))
        {
            // GONE rather than INVISIBLE also frees the space, so the remaining fields move up.
            editText.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        else
        {
            editText.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
