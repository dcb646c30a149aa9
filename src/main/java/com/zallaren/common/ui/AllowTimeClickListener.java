package com.zallaren.common.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zallaren.common.tool.SnoozeOption;

/**
 * Click listener that allows the request this time.
 */
class AllowTimeClickListener implements View.OnClickListener
{
    
    /**
     * Instance variable for AuthorizationPrompt.
     */
    final AuthorizationPrompt  prompt;
    
    /**
     * Instance variable for CountDownTimer.
     */
    final CountDownTimer   timer;

    /**
     * Instantiates a new allow time click listener.
     *
     * @param prompt_ the prompt
     * @param timer_ the timer instance
     */
    AllowTimeClickListener(AuthorizationPrompt  prompt_, CountDownTimer   timer_)
    {
        prompt = prompt_;
        timer = timer_;
    }

    /**
     * Sets the AuthorizationPrompt result to ALLOWTHISTIME, finishes the prompt and sends the result.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v)
    {
        prompt.permissionResult = SnoozeOption.ALLOWTHISTIME.getValue();
        prompt.finish();
        timer.cancel();
        prompt.sendPermissionResult(prompt.permissionResult);
    }

}
