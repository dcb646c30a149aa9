package com.zallaren.device.control;

import android.app.Instrumentation;
import android.view.Surface;

import com.zallaren.common.policy.DeviceManager;
import com.zallaren.common.tool.FileLogger;

import java.lang.reflect.Method;

/**
 * ScreenshotHelper class looks up the hidden screenshot method and provides
 * the shared {@link DeviceManager}.
 *
 */
public class ScreenshotHelper {

    final static Instrumentation instrumentation = new Instrumentation();

    static Method screenshotMethod;
    private static DeviceManager screenshotProvider;

    static {
        // The hidden screenshot(int, int) is looked up on Surface first, then on SurfaceControl.
        // setAccessible is needed because it is not public. If neither has it, screenshotMethod
        // stays null and callers must check.
        try {
            screenshotMethod = Surface.class.getDeclaredMethod("screenshot",
                    int.class, int.class);
            if (null != screenshotMethod)
                screenshotMethod.setAccessible(true);
        } catch (Throwable t) {
            FileLogger.logWarning("no method screenshot in android.view.Surface");
        }
        if (null == screenshotMethod) {
            try {

                Class<?> c = Class
                        .forName("android.view.SurfaceControl");
                screenshotMethod = c.getDeclaredMethod("screenshot", int.class, int.class);
                if (null != screenshotMethod)
                    screenshotMethod.setAccessible(true);
            } catch (Throwable t) {
                FileLogger
                        .logWarning("no method screenshot in android.view.SurfaceControl");
            }
        }
    }

    public static DeviceManager getScreenshotProvider() {
        // Created on the first call and reused afterwards.
        if (screenshotProvider == null) {
            screenshotProvider = new DeviceController();
        }
        return screenshotProvider;
    }

}
