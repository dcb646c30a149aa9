package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 5 on the new-password screen; appends 5 within the 16-character limit.
 */
class NewPasswordDigit5Listener implements View.OnClickListener{
  
  final NewPassword activity;
  
  NewPasswordDigit5Listener(NewPassword newPassword) {
    this.activity = newPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(5);
  }

}
