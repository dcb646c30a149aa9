package com.zallaren.securitymanager;

import android.view.View;

/**
 * The back button closes the admin screen without any admin or lock action.
 */
class SecurityManagerBackListener implements View.OnClickListener {

  final SecurityManager activity;

  SecurityManagerBackListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  public void onClick(View v) {
    activity.finish();
  }

}
