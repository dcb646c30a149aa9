package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 6 on the new-password screen; appends 6 within the 16-character limit.
 */
class NewPasswordDigit6Listener implements View.OnClickListener{
  
  final NewPassword activity;
  
  NewPasswordDigit6Listener(NewPassword newPassword) {
    this.activity = newPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(6);
  }

}
