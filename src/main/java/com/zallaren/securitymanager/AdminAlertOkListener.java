package com.zallaren.securitymanager;

import android.content.DialogInterface;

/**
 * OK requests admin activation, but only when a receiver class has been registered.
 */
class AdminAlertOkListener implements DialogInterface.OnClickListener {
  final SecurityManager activity;

  AdminAlertOkListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  public void onClick(DialogInterface dialog, int which) {
    if (SecurityManager.adminReceiverClass != null) {
      SecurityManager.requestAdminActivation(activity, activity);
    }
  }

}
