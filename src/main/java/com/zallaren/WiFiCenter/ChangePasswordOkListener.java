/*
 * OK handler for the change-password dialog. It hashes the old, new and confirm entries with
 * SHA-512, then compares the old hash with the stored one and the new hash with the confirm hash.
 * It saves the new hash, or shows a toast naming the check that failed.
 */
package com.zallaren.WiFiCenter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;

class ChangePasswordOkListener implements View.OnClickListener {
	final WifiSettings settings; 
	final EditText oldPasswordField;
	final EditText newPasswordField;
	final EditText confirmPasswordField;
	final Dialog dialog;
	ChangePasswordOkListener(WifiSettings settings,EditText oldp,EditText newp,EditText confirmp,Dialog dialog) {
		this.settings = settings;
		this.oldPasswordField=oldp;
		this.newPasswordField=newp;
		this.confirmPasswordField=confirmp;
		this.dialog=dialog;
 	}
	@Override
	public void onClick(View v) {
	
    	try { 
    		// Only hashes are compared and stored, so the typed text itself is never written to
    		// settings.
    		String cPwd=CommonUtils.sha512Hex(oldPasswordField.getText().toString());
    		String newPdw=CommonUtils.sha512Hex(newPasswordField.getText().toString());
    		String confirmNPdw=CommonUtils.sha512Hex(confirmPasswordField.getText().toString());
    		
    		
    		// equalsIgnoreCase lets a stored hex hash in either letter case match the hex produced
    		// here.
    		if(cPwd.equalsIgnoreCase(StoredSettings.getPassword(settings))){
    			if(newPdw.equalsIgnoreCase(confirmNPdw)){
    				StoredSettings.setPassword(settings, newPdw);
    				  Toast.makeText(settings, "Password changed successfully", Toast.LENGTH_SHORT).show();
    			}else{
    				Toast.makeText(settings.getApplicationContext(), "New Password and Confirm Password does not match.", Toast.LENGTH_SHORT).show();
    				}
    		}else{
    			Toast.makeText(settings.getApplicationContext(), "Incorrect Password", Toast.LENGTH_SHORT).show();
    		}
    		
    		
    	} 
    	catch (NumberFormatException nfe) 
    	{
    		nfe.printStackTrace(); 
    	}

    	// Dismissal sits outside the checks, so the dialog closes on success and on either
    	// mismatch, and the user must reopen it to retry.
    	dialog.dismiss();
	}
}
