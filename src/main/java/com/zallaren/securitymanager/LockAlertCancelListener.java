package com.zallaren.securitymanager;

import android.content.DialogInterface;

/**
 * Cancel on the lock prompt closes the screen without locking.
 */
class LockAlertCancelListener implements DialogInterface.OnClickListener {

  final SecurityManager activity;

  LockAlertCancelListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }

}
