/*
 * Dialog button listener that finishes the grace-period activity it was built with, whichever
 * button was pressed.
 */
package com.zallaren.common.ui;

import android.content.DialogInterface;

//Click listener to exit grace period.
class GracePeriodQuitListener implements DialogInterface.OnClickListener {
	
    /**
     * Activity finished on any click.
     */
    final GracePeriodActivity activity;
  
    // Constructor.
    GracePeriodQuitListener(final GracePeriodActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
      activity.finish();
    }
}
