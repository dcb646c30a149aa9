package com.zallaren.surelockwear.menu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.HomeScreenTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts menu screens the way the app does: settings loaded, the admin unlocked, the screen's own intent. */
final class MenuTestSupport {
    static final Application app = RuntimeEnvironment.getApplication();

    private MenuTestSupport() {
    }

    private static ActivityController<HomeScreen> home;
    /** The menu that the settings password opened. */
    static MainMenu menu;

    /** As the user unlocks: the home screen (the launcher, a trial with Alpha and Beta allowed), its taps, the settings password (a trial keeps 0000), then the MainMenu it starts. */
    static void unlock() {
        home = HomeScreenTest.startHome(app);
        HomeScreenTest.submit(HomeScreenTest.unlockDialog(), "0000");
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !MainMenu.class.getName().equals(next.getComponent().getClassName()));
        if (next == null)
            throw new AssertionError("the settings password opened no MainMenu");
        menu = open(MainMenu.class, next);
        shadowOf(app).clearNextStartedActivities();
    }

    static void lock() {
        HomeScreen.launching = false;
        HomeScreen.lockActive = false;
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
            HomeScreenTest.stopHome();
        }
    }

    /** Another home app, which Exit and Uninstall hand the home screen over to. */
    static void installOtherHome() {
        ComponentName otherHome = new ComponentName("com.example.home", "com.example.home.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(otherHome);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(otherHome, home);
    }

    /** A launchable app with that label, as the package manager reports it. */
    static void installApp(String pkg, String label) {
        HomeScreenTest.installApp(app, pkg, label);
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
