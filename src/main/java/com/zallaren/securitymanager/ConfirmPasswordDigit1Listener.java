package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 1 on the confirm screen; appends 1 within the 16-character limit.
 */
class ConfirmPasswordDigit1Listener implements View.OnClickListener {

  final ConfirmPassword activity;

  ConfirmPasswordDigit1Listener(ConfirmPassword confirmPassword) {
    this.activity = confirmPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(1);
  }
}
