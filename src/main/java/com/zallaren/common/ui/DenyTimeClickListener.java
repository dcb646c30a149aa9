package com.zallaren.common.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zallaren.common.tool.SnoozeOption;

/**
 * Click listener that denies the request this time.
 */
class DenyTimeClickListener implements View.OnClickListener
{
    /** Instance variable for AuthorizationPrompt. */
    final AuthorizationPrompt  prompt;
    
    /** Instance variable for CountDownTimer. */
    final CountDownTimer   timer;

    /**
     * Instantiates a new deny time click listener.
     *
     * @param prompt_ the prompt_
     * @param timer_ the timer_
     */
    DenyTimeClickListener(AuthorizationPrompt  prompt_, CountDownTimer   timer_)
    {
        prompt = prompt_;
        timer = timer_;
    }

    /**
     * Sets the AuthorizationPrompt result to DENYTHISTIME and finishes the prompt.
     */
    @Override
    public void onClick(View v)
    {
        prompt.permissionResult = SnoozeOption.DENYTHISTIME.getValue();
        prompt.finish();
        timer.cancel();

        prompt.sendPermissionResult(prompt.permissionResult);
    }
}
