/*
 * Static accessors for app settings kept in the "MyStoredData" shared preferences, opened with
 * MODE_MULTI_PROCESS on every call. Each getter/setter pair maps one key onto
 * loadBoolean/loadString or saveBoolean/saveString, with its own default. Writes use commit, so
 * they finish before the call returns. When the calling thread has a Looper, the write goes
 * through a *Thread helper whose run() is invoked directly; otherwise the editor is used inline.
 * Both routes perform the same commit.
 */
package com.zallaren.WiFiCenter;

import android.content.Context;
import android.os.Looper;

import com.zallaren.common.tool.CommonUtils;

public class StoredSettings {

    public static boolean isLaunchOnConnectToOpenNetwork(Context context) {
        return loadBoolean(context, "isLaunchOnConnectToOpenNetwork", false);
    }

    public static void setLaunchOnConnectToOpenNetwork(Context context,
            boolean isLaunchOnConnectToOpenNetwork) {

        saveBoolean(context, "isLaunchOnConnectToOpenNetwork",
                isLaunchOnConnectToOpenNetwork);

    }

    public static String getUrlToOpenOnConnectivity(Context context) {
        String urlToOpenOnConnectivity = loadString(context, "UrlToOpenOnConnectivity", "");

        return urlToOpenOnConnectivity;
    }

    public static void setUrlToOpenOnConnectivity(Context context, String urlToOpenOnConnectivity) {

        saveString(context, "UrlToOpenOnConnectivity", urlToOpenOnConnectivity);

    }

    public static boolean isLoadDefaultUrl(Context context) {
        boolean isEnabled = loadBoolean(context, "isLoadDefaultUrl", false);

        return isEnabled;
    }

    public static void setLoadDefaultUrl(Context context, boolean isLoadDefaultUrl) {

        saveBoolean(context, "isLoadDefaultUrl", isLoadDefaultUrl);

    }

    public static boolean isAllowConnectionToOpenetwork(Context context) {
        // Defaults to true, unlike the other boolean settings, so this one reads as enabled until
        // it is explicitly stored as false.
        boolean isEnabled = loadBoolean(context, "allowConnectionToOpenetwork", true);

        return isEnabled;

    }

    public static void setAllowConnectionToOpenetwork(Context context,
            boolean allowConnectionToOpenetwork) {

        saveBoolean(context, "allowConnectionToOpenetwork", allowConnectionToOpenetwork);

    }

    public static boolean isHideForgetButton(Context context) {
        boolean isEnabled = loadBoolean(context, "hideForgetButton", false);

        return isEnabled;

    }

    public static void setHideForgetButton(Context context, boolean isHideForgetButton) {

        saveBoolean(context, "hideForgetButton", isHideForgetButton);

    }

    public static void clearAll(Context context) {
        // Removes each stored key one at a time, with one commit per key; an empty store does
        // nothing.
        for (String key : context.getSharedPreferences("MyStoredData",
                Context.MODE_MULTI_PROCESS).getAll().keySet()) {
            removeKey(key, context);
        }
    }

    public static String getPassword(Context context) {

        // With no stored password, the result is CommonUtils.sha512Hex of "0000", so callers get
        // that value until setPassword stores another.
        String password = loadString(context, "password", CommonUtils.sha512Hex("0000"));

        return password;
    }

    public static void setPassword(Context context, String password) {

        saveString(context, "password", password);
    }

    private static void saveBoolean(Context context, String key, final boolean value) {

        // Looper.myLooper() is non-null on the main thread and on other looper threads; both
        // branches end in the same synchronous commit.
        if (Looper.myLooper() != null) {
            new BooleanSaveThread(context, key, value).run();

        } else {
            context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS).edit()
                    .putBoolean(key, value).commit();
        }
    }

    private static void saveString(Context context, String key, final String value) {

        if (Looper.myLooper() != null) {
            new StringSaveThread(context, key, value).run();

        } else {
            context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS).edit()
                    .putString(key, value).commit();
        }
    }

    private static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        try {
            return context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS)
                    .getBoolean(key, defaultValue);
        } catch (Exception error) {
            error.printStackTrace();
            return defaultValue;
        }
    }

    private static String loadString(Context context, String key, String defaultValue) {
        try {
            return context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS)
                    .getString(key, defaultValue);
        } catch (ClassCastException error) {
            return defaultValue;
        }
    }

    private static void removeKey(String key, Context ctx) {

        if (Looper.myLooper() != null) {
            new RemoveKeyThread(ctx, key).run();

        } else {
            ctx.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS).edit()
                    .remove(key).commit();
        }

    }

}
