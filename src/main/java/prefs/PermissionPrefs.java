package prefs;

import com.zallaren.surelockwear.SureLockSettings;

/** The permission checklist's own flags, kept in the app's settings file. */
public final class PermissionPrefs {

    private PermissionPrefs() {
    }

    public static boolean isQueryAllAppsAllowed() {
        return SureLockSettings.instance.getBoolean2("QueryAllAppsAllowed", false);
    }

    public static void setQueryAllAppsAllowed(boolean allowed) {
        SureLockSettings.instance.putBooleanPreference("QueryAllAppsAllowed", allowed);
    }

    public static boolean isPermissionRequestPending() {
        return SureLockSettings.instance.getBoolean2("PermissionRequestPending", false);
    }

    public static void setPermissionRequestPending(boolean pending) {
        SureLockSettings.instance.putBooleanPreference("PermissionRequestPending", pending);
    }

    public static void setShowPermissionChecklist(boolean show) {
        SureLockSettings.instance.putBooleanPreference("ShowPermissionChecklist", show);
    }

    public static void setPermissionChecklistDone(boolean done) {
        SureLockSettings.instance.putBooleanPreference("PermissionChecklistDone", done);
    }
}
