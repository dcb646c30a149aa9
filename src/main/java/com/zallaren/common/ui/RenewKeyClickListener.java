/*
 * Handles the submit button of the renew-key dialog. A blank key shows a toast and restarts
 * GracePeriodActivity with dialog type 1. Otherwise it starts a RenewKeyThread with the key and
 * finishes the activity, leaving the thread to start the next screen or the activation. Any
 * exception is logged and the activity is finished.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

// Click listener for submitting the entered renew key.
class RenewKeyClickListener implements DialogInterface.OnClickListener {
    // Captured parent instance.
    final GracePeriodActivity activity;
    /**
     * Input field holding the renew key; when it is null, the click does nothing.
     */
    final EditText text;
    
    // Constructor with parent instance.
    RenewKeyClickListener( final GracePeriodActivity activity, final EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        try {
        	
        	if(text != null){
            	
            	String renewKeyToCheck = text.getText().toString();
            	if(CommonUtils.isBlank(renewKeyToCheck)) {
            		Toast.makeText(activity, "RenewKey cannot be empty.", Toast.LENGTH_LONG).show();              	  
            		 // Started from licenseSettings' context with NEW_TASK so a non-activity
            		 // context can launch it; from Honeycomb on, CLEAR_TASK also clears the task
            		 // so only the new dialog remains.
            		 LicenseKeyInfo.licenseSettings.context
                     .startActivity(new Intent(LicenseKeyInfo.licenseSettings.context,
                     		GracePeriodActivity.class).addFlags(Build.VERSION.SDK_INT
                             >= Build.VERSION_CODES.HONEYCOMB
                             ? Intent.FLAG_ACTIVITY_NEW_TASK
                                     | Intent.FLAG_ACTIVITY_CLEAR_TASK
                             : Intent.FLAG_ACTIVITY_NEW_TASK)
                             .putExtra("DIALOG_TYPE", 1));
            	}
            	else {
            		 // The key is checked on its own thread, and this activity finishes at once
            		 // without waiting for the result.
            		 RenewKeyThread checkRenewKeyThread = new RenewKeyThread(this, renewKeyToCheck);
                     checkRenewKeyThread.start();
                     activity.finish();
            	}    
             }

                
        } catch(Exception e) {
            FileLogger.logException(e);
            // Finish the parent activity.
            activity.finish();
	    
        }
    }
	
}
