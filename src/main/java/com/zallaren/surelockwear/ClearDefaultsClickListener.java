/*
 * Click handler that shows the activity's shared progress dialog while the accessibility service
 * is disabled, and otherwise accepts the EULA through the activity. The isShowing check avoids
 * showing a dialog that is already visible.
 */
package com.zallaren.surelockwear;

import android.view.View;

import com.zallaren.surelockwear.common.LicenseManager;

class ClearDefaultsClickListener implements View.OnClickListener {
	final ClearDefaultsActivity activity;

	ClearDefaultsClickListener(ClearDefaultsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		if(!LicenseManager.isAccessibilityServiceEnabled(activity.getApplicationContext()) ){
			if( !ClearDefaultsActivity.progressDialog.isShowing() ) {
				ClearDefaultsActivity.progressDialog.show();
			}
		}
		else {
			activity.acceptEula();
		}
	}
}
