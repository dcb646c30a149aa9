package com.zallaren.surelockwear.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts menu screens the way the app does: settings loaded, the admin unlocked, the screen's own intent. */
final class MenuTestSupport {
    static final Application app = RuntimeEnvironment.getApplication();

    private MenuTestSupport() {
    }

    private static SureLockService service;

    /** The home screen's start (settings, kiosk service), then what a correct password leaves behind (SamPasswordActivity.unlockDevice). */
    static void unlock() {
        SureLockSettings.init(app);
        SettingsStore.init(app);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SureLockSettings.initFromActivity(home); // what HomeScreen.onCreate sets up with itself (SettingsStore too)
        SureLockService.startIntent = null;
        SureLockHelper.startSureLockServices();
        service = Robolectric.buildService(SureLockService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        HomeScreen.launching = true;
    }

    static void lock() {
        HomeScreen.launching = false;
        HomeScreen.lockActive = false;
        if (service != null) {
            app.sendBroadcast(new Intent("com.zallaren.surelock.stoppolling"));
            idle();
            service.onDestroy();
            service = null;
        }
    }

    /** A launchable app with that label, as the package manager reports it. */
    static void installApp(String pkg, String label) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = pkg;
        info.nonLocalizedLabel = label;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the last startActivity call asked for, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> screen) {
        Intent next = nextStarted();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName()))
            throw new AssertionError("expected " + screen.getSimpleName() + " to be started, got " + next);
        return open(screen, next);
    }

    static Intent nextStarted() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> titles(PreferenceActivity screen) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = ((Preference) adapter.getItem(i)).getTitle();
            titles.add(title == null ? "" : title.toString());
        }
        return titles;
    }

    /** Taps the entry with that title as the list would (PreferenceScreen.onItemClick). */
    static void tap(PreferenceActivity screen, String title) {
        int position = titles(screen).indexOf(title);
        if (position < 0)
            throw new AssertionError("no entry " + title + " in " + titles(screen));
        screen.getPreferenceScreen().onItemClick(screen.getListView(), null, position, 0);
        idle();
    }

    /** Taps the entry with that key. */
    static void tapKey(PreferenceActivity screen, String key) {
        ListAdapter adapter = screen.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                screen.getPreferenceScreen().onItemClick(screen.getListView(), null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry with key " + key);
    }

    /** What a list or edit dialog does with the value the user picked. */
    static boolean choose(PreferenceActivity screen, String key, Object value) {
        Preference preference = pref(screen, key);
        boolean accepted = preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
        idle();
        return accepted;
    }

    static Preference pref(PreferenceActivity screen, String key) {
        return screen.getPreferenceScreen().findPreference(key);
    }
}
