package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 7 on the new-password screen; appends 7 within the 16-character limit.
 */
class NewPasswordDigit7Listener implements View.OnClickListener{
  
  final NewPassword activity;
  
  NewPasswordDigit7Listener(NewPassword newPassword) {
    this.activity = newPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(7);
  }

}
