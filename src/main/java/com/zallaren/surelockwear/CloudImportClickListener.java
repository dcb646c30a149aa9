/*
 * Handles the cloud import screen's back button, next button and where-is-my-ID link. Next checks
 * the typed ID, stores it in CloudImportFragment.cloudId and in NewCloudImport, and then opens
 * dialog 1008 on the activity held in appContext.
 */
package com.zallaren.surelockwear;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.zallaren.common.tool.FileLogger;

class CloudImportClickListener implements View.OnClickListener {
    final CloudImportFragment fragment;

    CloudImportClickListener(CloudImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Back is passed to the activity's own back handling.
        if (v.getId() == R.id.ibtBack) {
            fragment.getActivity().onBackPressed();
        } else if (v.getId() == R.id.nextButton) {
            // An ID is accepted only when it has more than 9 characters after trimming. The
            // trimmed text is what gets stored.
            if (fragment.cloudIdField.getText() != null && fragment.cloudIdField.getText().toString().trim().length() > 9) {
                // The assignment inside the log call is what sets CloudImportFragment.cloudId. For
                // example, "  ABC1234567 " is trimmed to 10 characters and passes.
                FileLogger.logMessage("Importing from cloud:" + (com.zallaren.surelockwear.CloudImportFragment.cloudId = fragment.cloudIdField.getText().toString().trim()));
                NewCloudImport.setCloudId(com.zallaren.surelockwear.CloudImportFragment.cloudId);
                // appContext is set in the fragment's onActivityCreated, so this cast relies on
                // that having run.
                Activity activity = ((Activity) com.zallaren.surelockwear.CloudImportFragment.appContext);
                activity.showDialog(1008);
            } else {
                Toast.makeText(com.zallaren.surelockwear.CloudImportFragment.appContext, "Invalid Cloud ID!", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.whereIsMyID) {
            ((Activity) com.zallaren.surelockwear.CloudImportFragment.appContext).showDialog(1009);
        }
    }
}
