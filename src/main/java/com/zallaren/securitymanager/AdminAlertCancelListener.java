package com.zallaren.securitymanager;

import android.content.DialogInterface;

/**
 * Cancel on the admin prompt closes the screen without requesting activation.
 */
class AdminAlertCancelListener implements DialogInterface.OnClickListener {
  final SecurityManager activity;

  AdminAlertCancelListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
