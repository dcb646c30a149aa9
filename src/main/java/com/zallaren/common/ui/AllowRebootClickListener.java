package com.zallaren.common.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zallaren.common.tool.SnoozeOption;

/**
 * Click listener that allows the request until reboot.
 */
class AllowRebootClickListener implements View.OnClickListener
{
    /** Instance variable for AuthorizationPrompt. */
    final AuthorizationPrompt  prompt;
    
    /** Instance variable for CountDownTimer. */
    final CountDownTimer   timer;

    /**
     * Instantiates a new allow reboot click listener.
     *
     * @param prompt_ the prompt
     * @param timer_ the timer instance
     */
    AllowRebootClickListener(AuthorizationPrompt  prompt_, CountDownTimer   timer_)
    {
        prompt = prompt_;
        timer = timer_;
    }

    /**
     * Sends the AuthorizationPrompt result as ALLOWTILLREBOOT.
     *
     * @param v the view
     */
    @Override
    public void onClick(View v)
    {
        try
        {
            prompt.permissionResult = SnoozeOption.ALLOWTILLREBOOT.getValue();
            prompt.finish();
            timer.cancel();
            prompt.sendPermissionResult(prompt.permissionResult);
        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        }
    }
}
