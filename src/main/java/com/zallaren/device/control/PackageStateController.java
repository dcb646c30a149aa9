package com.zallaren.device.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.zallaren.common.policy.PermissionHelper;
import com.zallaren.common.tool.FileLogger;

/**
 * PackageStateController class implements {@link PermissionHelper} and
 * provides implementation for various permission controllers like
 * {@link PackageStateController#isReady()},
 * {@link PackageStateController#checkPermissionCode(Context, int)},
 * {@link PackageStateController#hasAllPermissions(Context)},
 * {@link PackageStateController#getPermissions(Context)},
 * {@link PackageStateController#hasPermission(Context, String)},
 * {@link PackageStateController#grantPermissions(Context, String[])},
 * {@link PackageStateController#requestPermissions(Context, String[])},
 * {@link PackageStateController#isPermissionRevoked(Context, String)},
 * {@link PackageStateController#revokePermissions(Context, String[])},
 * {@link PackageStateController#isPermissionGranted(Context, String)}.
 *
 */
public class PackageStateController implements PermissionHelper {

    /**
     * Implements PermissionHelper over package state. The permission arguments are package names,
     * acted on through RootUtils root commands. Several methods return fixed values:
     * getPermissions null, and hasAllPermissions, isReady and checkPermissionCode false.
     */
    public PackageStateController() {
    }

    @Override
    public String[] getPermissions(Context context) {
        return null;
    }

    @Override
    public boolean hasAllPermissions(Context context) {
        return false;
    }

    @Override
    public void grantPermissions(Context context, String[] permissions) {
    }

    @Override
    public void requestPermissions(Context context, String[] permissions) {
        try {
            for (int i = 0; i < permissions.length; i++) {
                // Rewrites the caller's array in place, so after this call it holds "pm enable"
                // commands, not package names.
                permissions[i] = "pm enable " + permissions[i] + "\n";
            }
            RootUtils.runCommands(permissions, 100, context);
        } catch (Throwable e) {
            FileLogger.logException(e);
        }

    }

    @Override
    public boolean isPermissionGranted(Context context, String permission) {
        boolean retFlag = true;
        // Force-stops the package and always returns true.
        RootUtils.forceStopApp(permission, 1000, context);

        return retFlag;

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean checkPermissionCode(Context context, int requestCode) {
        return false;
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        boolean retVal = false;
        try {
            // True unless restoreApp throws.
            RootUtils.restoreApp(permission, context);
            retVal = true;
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        return retVal;
    }

    @Override
    public void revokePermissions(Context context, String[] permissions) {
        try {
            for (int i = 0; i < permissions.length; i++) {
                // Same in-place rewrite of the caller's array, with "pm disable".
                permissions[i] = "pm disable " + permissions[i] + "\n";
            }
            RootUtils.runCommands(permissions, 100, context);
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    }

    @Override
    public boolean isPermissionRevoked(Context context, String permission) {

        boolean retFlag = false;
        try {

            // Throws for an unknown package, which is caught, so the method returns false.
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(permission, 0);

            // Only packages under /system/app are hidden. Others are left alone but still return
            // true.
            if (applicationInfo.sourceDir.contains("/system/app")) {
                RootUtils.hideApp(applicationInfo.sourceDir, context);

            }
            retFlag = true;

        } catch (Throwable e) {
            FileLogger.logException(e);
        }
        return retFlag;

    }

}
