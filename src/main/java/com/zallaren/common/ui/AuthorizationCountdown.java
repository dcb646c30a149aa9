package com.zallaren.common.ui;

import android.os.CountDownTimer;

import com.zallaren.common.tool.SnoozeOption;

/**
 * Countdown of the authorization prompt; denies the request when the time runs out.
 */
class AuthorizationCountdown extends CountDownTimer
{
    /**
     * Instance variable for AuthorizationPrompt.
     */
    final AuthorizationPrompt prompt;
 
    /**
     * Instantiates a new authorization count down.
     *
     * @param prompt_ the prompt
     * @param millisInFuture total countdown time in milliseconds
     * @param countDownInterval tick interval in milliseconds
     */
    AuthorizationCountdown(AuthorizationPrompt prompt_, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);

        prompt = prompt_;
    }

    /**
     * Sets the AuthorizationPrompt result to DENYTHISTIME and finishes the prompt.
     */
    @Override
    public void onFinish()
    {
        prompt.permissionResult = SnoozeOption.DENYTHISTIME.getValue();
        prompt.finish();

        prompt.sendPermissionResult(prompt.permissionResult);
    }

    /**
     * Sets the remaining seconds to be displayed in the prompt.
     *
     * @param requestedTime milliseconds until the countdown finishes
     */
    @Override
    public void onTick(long requestedTime)
    {
        prompt.timerText.setText((requestedTime/1000)+"");
    }

}
