package com.zallaren.securitymanager;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;

import com.zallaren.common.tool.FileLogger;

class LockAlertOkListener implements DialogInterface.OnClickListener {

  final SecurityManager activity;

  LockAlertOkListener(SecurityManager securityManager) {
    this.activity = securityManager;
  }

  /**
   * Locks the device, then opens NewPassword and closes this screen. NewPassword opens even when
   * locking fails, because errors are only logged.
   */
  public void onClick(DialogInterface dialog, int which) {
    try {
      SecurityManager.devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
      SecurityManager.devicePolicyManager.lockNow();
      
      PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE); 
      activity.wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
          | PowerManager.ON_AFTER_RELEASE), activity.getPackageName());
      // Acquiring and releasing at once with ON_AFTER_RELEASE wakes the screen right after the
      // lock.
      activity.wakeLock.acquire();
      activity.wakeLock.release();
      
    } catch (Throwable t) {
      FileLogger.logException(t);
    }

    Intent intent = new Intent(activity, NewPassword.class);
    activity.startActivity(intent);
    activity.finish();
  }

}
