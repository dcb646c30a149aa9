/*
 * Runs a cloud settings import for NewCloudImport.cloudId off the UI thread. It passes a
 * CloudImportCallback that reports back through this thread's handler and its activity.
 */
package com.zallaren.surelockwear;

import android.os.Handler;

import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.ui.ImportExportSettings;

class CloudImportThread extends Thread {
	

    final NewCloudImport activity;
    
    final Handler handler;

	
	
    CloudImportThread(NewCloudImport activity, Handler handler) {
        super();
        this.activity = activity;
        this.handler = handler;
    }



	@Override
    public void run() {
        try {

            CloudSettings.importSettingsAsync(NewCloudImport.cloudId, activity, ImportExportSettings.settingsProvider, new CloudImportCallback(this), false);
        } catch (Exception ex) {
        	// If starting the import throws, the error is reported through the same handler the
        	// callback uses.
        	activity.reportImportResult(handler, ex);
        } 
    }
}
