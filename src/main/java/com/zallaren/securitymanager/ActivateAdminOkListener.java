package com.zallaren.securitymanager;

import android.content.DialogInterface;

/**
 * OK on the activation info dialog only closes the screen.
 */
class ActivateAdminOkListener implements DialogInterface.OnClickListener {
  final SecurityManager activity;

  ActivateAdminOkListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
