package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 8 on the new-password screen; appends 8 within the 16-character limit.
 */
class NewPasswordDigit8Listener implements View.OnClickListener{
  
  final NewPassword activity;
  
  NewPasswordDigit8Listener(NewPassword newPassword) {
    this.activity = newPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(8);
  }

}
