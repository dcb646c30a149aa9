package com.zallaren.securitymanager;

import android.view.View;

/**
 * Digit 0 on the confirm screen; appends 0 within the 16-character limit.
 */
class ConfirmPasswordDigit0Listener implements View.OnClickListener {

  final ConfirmPassword activity;

  ConfirmPasswordDigit0Listener(ConfirmPassword confirmPassword) {
    this.activity = confirmPassword;
  }

  public void onClick(View v) {
    activity.appendDigit(0);
  }
}
