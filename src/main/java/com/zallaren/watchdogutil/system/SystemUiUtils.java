/*
 * Closes system UI panels. collapseStatusBar looks up the hidden StatusBarManager method by
 * reflection, "collapse" below API 17 and "collapsePanels" from 17 on, caches the service object
 * and Method in static fields, and invokes it. closeSystemDialogs broadcasts
 * ACTION_CLOSE_SYSTEM_DIALOGS. A null context makes both return without effect, and any exception
 * is logged with FileLogger rather than thrown.
 */
package com.zallaren.watchdogutil.system;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zallaren.common.tool.FileLogger;

import java.lang.reflect.Method;

public class SystemUiUtils {
    /**
     * Shared by every caller, so the service obtained through the first context is reused on later
     * calls with other contexts.
     */
    private static Object statusBarService = null;
    private static Method collapseMethod = null;

    public static void collapseStatusBar(Context context) {
        if (context == null)
            return;
        try {
            if (android.os.Build.VERSION.SDK_INT < 17) {
                // The lookup is repeated only while either cached value is still null, for example
                // after an earlier getMethod failure.
                if (statusBarService == null || collapseMethod == null) {
                    statusBarService = context.getSystemService("statusbar");
                    collapseMethod = Class.forName("android.app.StatusBarManager").getMethod(
                            "collapse");
                    collapseMethod.setAccessible(true);
                }
                if (statusBarService != null && collapseMethod != null)
                    collapseMethod.invoke(statusBarService);

            } else {
                if (statusBarService == null || collapseMethod == null) {
                    statusBarService = context.getSystemService("statusbar");
                    collapseMethod = Class.forName("android.app.StatusBarManager").getMethod(
                            "collapsePanels");
                    collapseMethod.setAccessible(true);
                }
                if (statusBarService != null && collapseMethod != null)
                    collapseMethod.invoke(statusBarService);

            }
        } catch (Exception ex) {
            // Reflection failures, such as a missing method on the running platform, end here and
            // leave the status bar unchanged.
            FileLogger.logException(ex);
        }
    }

    public static void closeSystemDialogs(Context context) {
        if (context != null) {
            try {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (Exception ex) {
                FileLogger.logException(ex);
            }
        }
    }

}
