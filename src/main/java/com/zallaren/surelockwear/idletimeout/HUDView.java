/*
 * Overlay view that draws nothing of its own, tracks user activity and guards entry to the
 * password screen. Its static lastUserActionTime is the clock that IdleTimeoutTask compares
 * against. Key events refresh it, and so do touch actions other than down, up and move. Rapid down
 * events open SamPasswordActivity; rapid other events raise LicenseManager.displayMode, post a
 * service message and may open the same screen. A weak static reference to the newest instance
 * lets isOverlayActive answer without keeping the view alive.
 */
package com.zallaren.surelockwear.idletimeout;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;

import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SamPasswordActivity;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.BatteryReceiver;
import com.zallaren.surelockwear.common.BrightnessTimeoutTask;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.service.AlwaysOnTop;
import com.zallaren.surelockwear.service.SureLockService;

import java.lang.ref.WeakReference;

public class HUDView extends ViewGroup implements OnKeyListener {
    private boolean attachedToWindow = false;
    /**
     * Shared by all instances; zero means unset, and the constructors then replace it with the
     * current time.
     */
    private static long lastUserActionTime = 0;
    private static WeakReference<HUDView> instance = null;

    /**
     * Per-instance count of down events arriving less than 666 ms apart.
     */
    private int tapCount = 0;
    private long lastTapTime = System.currentTimeMillis();
    private static int promptCount = 0;
    private static boolean keyOrTouchFlag = true;


    public static long getLastUserActionTime() {
        return lastUserActionTime;
    }

    public static boolean isOverlayActive() {
        if (instance != null) {
            HUDView hudView = instance.get();
            if (hudView != null) {
                // Active only while attached to a window and shown, which requires its ancestors
                // to be visible too.
                return (hudView.attachedToWindow && hudView.isShown());
            }
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        attachedToWindow = false;
        super.finalize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any key reaching this listener counts as user activity; returning false leaves the key
        // to normal handling.
        lastUserActionTime = System.currentTimeMillis();
        return false;
    }

    public HUDView(Context context) {
        super(context);
        setFocusable(true);
        setOnKeyListener(this);
        instance = new WeakReference<HUDView>(this);
        // Seeding only when zero keeps a time set by an earlier instance. It also stops the first
        // idle check from measuring from the epoch, which would look like decades of idleness.
        if (HUDView.lastUserActionTime == 0) {
            HUDView.lastUserActionTime = System.currentTimeMillis();
        }
    }

    public HUDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setOnKeyListener(this);
        instance = new WeakReference<HUDView>(this);
        if (HUDView.lastUserActionTime == 0) {
            HUDView.lastUserActionTime = System.currentTimeMillis();
        }
    }

    public HUDView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setOnKeyListener(this);
        instance = new WeakReference<HUDView>(this);
        if (HUDView.lastUserActionTime == 0) {
            HUDView.lastUserActionTime = System.currentTimeMillis();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                long currentTime = System.currentTimeMillis();
                // Tap counting is on while the home screen loads, or within the settings timeout
                // (in seconds) after the last unlock, or always when that timeout is zero or less.
                // With a 30 s timeout, taps count only in the first 30000 ms after unlock.
                if (HomeScreen.homeLoading
                        || currentTime - HomeScreen.lastUnlockTime < SureLockSettings.getEnterSettingsTimeout() * 1000
                        || SureLockSettings.getEnterSettingsTimeout() <= 0) {
                    // Taps at 0, 400 and 900 ms give counts 1, 2 and 3; a gap of 666 ms or more
                    // restarts the count at 1.
                    if ((currentTime - lastTapTime) < 666) {
                        ++tapCount;
                    } else {
                        tapCount = 1;
                    }
                    lastTapTime = currentTime;

                    // The password screen opens once the count reaches the configured number of
                    // taps, and only while HomeScreen.isLockActive is false.
                    if (tapCount >= SureLockSettings.getEnterSettingsNumTaps() && !HomeScreen.isLockActive()) {
                        Intent samPasswordIntent = new Intent(SureLockSettings.settings.context, SamPasswordActivity.class);

                        samPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        SureLockSettings.settings.context.startActivity(samPasswordIntent);
                    }
                }
                // Down, up and move are never treated as handled, so they skip the activity
                // bookkeeping below.
                handled = false;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                handled = false;
                break;
        }
        // Only other actions reach this branch, such as ACTION_OUTSIDE from touches beyond the
        // window.
        if (handled) {
            // The first handled event after a brightness change clears the flag and reapplies the
            // battery wallpaper.
            if (SureLockSettings.isBatteryProfileEnabled() && BrightnessTimeoutTask.sBrightnessAdjusted) {
                BrightnessTimeoutTask.sBrightnessAdjusted = false;
                BatteryReceiver.applyBatteryWallpaper();
            }

            long nowTime = System.currentTimeMillis();
            boolean outsideTouchEvent = event.getAction() == MotionEvent.ACTION_OUTSIDE;

            // Non-outside events alternate: one is checked and clears the flag, and the next only
            // sets it again. Outside touches are always checked and never change the flag.
            if (keyOrTouchFlag || outsideTouchEvent) {
                if (!outsideTouchEvent) {
                    keyOrTouchFlag = false;
                }

                boolean lockdownMode = true;

                // Lockdown turns off once the settings timeout has passed since unlock, but only
                // when single-app taps are disabled after timeout and the timeout is positive.
                if (com.zallaren.surelockwear.DeviceSettings.isDisableSingleAppTapsAfterTimeout(SureLockSettings.settings.context, "")
                        && SureLockSettings.getEnterSettingsTimeout() > 0
                        && (nowTime - HomeScreen.lastUnlockTime >= SureLockSettings.getEnterSettingsTimeout()
                        * 1000)) {
                    lockdownMode = false;
                }

                // Counting runs only with displayMode below 1 and while no password screen, admin
                // lock or password dialog is showing.
                if (lockdownMode
                        && LicenseManager.displayMode < 1
                        && !SamPasswordActivity.passwordActivityVisible
                        && !HomeScreen.isLockActive()
                        && HomeScreen.activePasswordDialog == null) {
                    // The comparison uses the previous handled event's time, because
                    // lastUserActionTime is updated only at the end of this branch.
                    if ((nowTime - HUDView.lastUserActionTime) < 666) {
                        ++HUDView.promptCount;
                    } else {
                        HUDView.promptCount = 1;
                    }
                    // The threshold is at least 10: 5 configured taps give 10, and 15 give 15.
                    int promptCount = 10 > SureLockSettings.getEnterSettingsNumTaps() ? 10
                            : SureLockSettings.getEnterSettingsNumTaps();
                    if (HUDView.promptCount >= promptCount) {
                        // Once displayMode reaches 1, message 2116 is posted 5000 ms out. Any
                        // pending copy is removed first, so only one stays queued.
                        LicenseManager.displayMode++;

                        if (LicenseManager.displayMode >= 1) {
                            FileLogger.logMessage("Sampassword prompt count exceeded");
                            if (SureLockService.handler != null) {
                                SureLockService.handler.removeMessages(2116);
                                SureLockService.handler.sendEmptyMessageDelayed(
                                        2116,
                                        5000);
                            }
                        }
                        HUDView.promptCount = 0;
                        FileLogger.logMessage("Starting sam password activity");

                        // If system dialog suppression is on, it is switched off and the password
                        // is marked pending, and the watchdog reloads its settings if it is
                        // running.
                        if (com.zallaren.surelockwear.DeviceSettings.isSuppressSystemDialogs(
                                SureLockSettings.settings.context, "")) {
                            com.zallaren.surelockwear.DeviceSettings.setSuppressSystemDialogs(
                                    SureLockSettings.settings.context,
                                    "", false);
                            SureLockSettings.setSamPasswordPending(true);
                            if (AlwaysOnTop.watchDog != null) {
                                AlwaysOnTop.watchDog.refreshSettings();
                            }
                        }
                        // The screen is not opened under admin login security, or once failed
                        // logins reach the threshold.
                        if (!DeviceSettings.isAdminLoginSecurity()
                                && DeviceSettings.getFailedLoginCount() < DeviceSettings.getLoginThreshold()) {
                            Intent samPasswordIntent = new Intent(SureLockSettings.settings.context, SamPasswordActivity.class);

                            samPasswordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            SureLockSettings.settings.context.startActivity(samPasswordIntent);

                        }
                    }
                }
            } else {
                keyOrTouchFlag = true;
            }
            // Every handled event, checked or skipped, refreshes the activity time used by
            // IdleTimeoutTask.
            HUDView.lastUserActionTime = nowTime;
        }
        // The event is never consumed.
        return false;
    }

}
