/*
 * When the dialog button is pressed, downloads the update build whose URL string matches the
 * running app's package, passing along the given bucket name.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

import com.zallaren.common.StringResourceIds;

/**
 * Starts the download of the Lollipop build that matches the running app.
 *
 */
class StoreLinkClickListener implements DialogInterface.OnClickListener {
	final UpdateForLollipop activity;
	final String bucketName;

	StoreLinkClickListener(UpdateForLollipop parent,String buckName){
		activity = parent;
		bucketName = buckName;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Package name substrings are tested in this order and only the first match downloads. A
		// package containing both "surelock" and "surefox" gets the first URL, and one containing
		// none of them does nothing.
		if (activity.getApplicationContext().getPackageName().contains("surelock")) {
			LicenseKeyInfo.downloadFile(activity, activity.getString(StringResourceIds.LollipopUrlForSurelock),bucketName);
		} else if (activity.getApplicationContext().getPackageName().contains("surefox")) {
			LicenseKeyInfo.downloadFile(activity,activity.getString(StringResourceIds.LollipopInstallUrlForSureFox),bucketName);
		} else if (activity.getApplicationContext().getPackageName().contains("surevideo")) {
			LicenseKeyInfo.downloadFile(activity,activity.getString(StringResourceIds.LollipopInstallUrlForSureVideo),bucketName);
		} else if (activity.getApplicationContext().getPackageName().contains("nixwear")) {
			LicenseKeyInfo.downloadFile(activity,activity.getString(StringResourceIds.LollipopInstallUrlForNix),bucketName);
		}
	}
}
