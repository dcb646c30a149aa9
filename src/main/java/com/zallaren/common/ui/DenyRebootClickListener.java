package com.zallaren.common.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zallaren.common.tool.SnoozeOption;

/**
 * Click listener that denies the request until reboot.
 */
class DenyRebootClickListener implements View.OnClickListener
{
    /** Instance variable for AuthorizationPrompt. */
    final AuthorizationPrompt  prompt;
    
    /** Instance variable for CountDownTimer. */
    final CountDownTimer   timer;

    /**
     * Instantiates a new deny reboot click listener.
     *
     * @param prompt_ the prompt_
     * @param timer_ the timer_
     */
    DenyRebootClickListener(AuthorizationPrompt  prompt_, CountDownTimer   timer_)
    {
        prompt = prompt_;
        timer = timer_;
    }

    /**
     * Sets the AuthorizationPrompt result to DENYTILLREBOOT and finishes the prompt.
     */
    @Override
    public void onClick(View v)
    {
        prompt.permissionResult = SnoozeOption.DENYTILLREBOOT.getValue();
        prompt.finish();
        timer.cancel();

        prompt.sendPermissionResult(prompt.permissionResult);
    }

}
