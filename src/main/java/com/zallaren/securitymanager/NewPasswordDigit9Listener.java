package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 9 on the new-password screen; appends 9 within the 16-character limit.
 */
class NewPasswordDigit9Listener implements View.OnClickListener{
  
  final NewPassword activity;
  
  NewPasswordDigit9Listener(NewPassword newPassword) {
    this.activity = newPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(9);
  }

}
