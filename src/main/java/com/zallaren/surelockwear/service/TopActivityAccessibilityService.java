/*
 * Watches window-state events and records each one that resolves to a real activity in
 * SureLockService.lastActivity. While a HomeScreen instance exists, it relaunches HomeScreen when
 * the watch home activity, the wearable settings package, or com.android.vending without an
 * allowedApps entry comes to the front. The configuration set in onServiceConnected limits
 * delivery to window-state changes.
 */
package com.zallaren.surelockwear.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

import com.zallaren.surelockwear.HomeScreen;

public class TopActivityAccessibilityService extends AccessibilityService {
    public static AccessibilityServiceInfo serviceInfo;
    public static TopActivityAccessibilityService instance;

    public static Intent launchIntent = null;
    
    @Override
    public void onInterrupt() {
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();       
        instance = this;
        // Set at connection time with setServiceInfo: only window-state events, generic feedback,
        // and from API 16 also views marked not important.
        serviceInfo = new AccessibilityServiceInfo();
        serviceInfo.eventTypes = AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        if (Build.VERSION.SDK_INT >= 16)
            serviceInfo.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        setServiceInfo(serviceInfo);
    }

    /**
     * Returns null when the component is not a registered activity, because the lookup exception
     * is swallowed. onAccessibilityEvent uses this to skip windows such as dialogs or views whose
     * class name is not an activity.
     */
    private ActivityInfo getActivityInfo2(ComponentName component) {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = getPackageManager().getActivityInfo(component, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return activityInfo;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {

            if (event.getPackageName()!= null && event.getClassName()!= null)
            {
                final ComponentName componentName = new ComponentName(event.getPackageName().toString(), event.getClassName().toString());
                boolean isActivity = getActivityInfo2(componentName) != null;
            if(isActivity){
                SureLockService.lastActivity = componentName;
                // Because && binds tighter than ||, the allowedApps test applies only to the
                // com.android.vending check. The two other matches always redirect. The intent is
                // built with SureLockService.instance as its context but started from this
                // service.
                if(HomeScreen.getInstance() != null && componentName != null)
                if(componentName.getClassName().contains("com.google.android.clockwork.home2.activity.HomeActivity2")
                        || componentName.getPackageName().contains("com.google.android.apps.wearable.settings")
                        || !TopActivityWatchdog.allowedApps.containsKey("com.android.vending") && componentName.getPackageName().equals("com.android.vending")
                        ){
                            Intent homeScreenIntent = new Intent(SureLockService.instance, HomeScreen.class);
                            homeScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_FROM_BACKGROUND | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                             startActivity(homeScreenIntent);
                    }
            	}
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
