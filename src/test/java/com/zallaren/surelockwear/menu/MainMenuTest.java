package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.follow;
import static com.zallaren.surelockwear.menu.MenuTestSupport.idle;
import static com.zallaren.surelockwear.menu.MenuTestSupport.nextStarted;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tap;
import static com.zallaren.surelockwear.menu.MenuTestSupport.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.zallaren.common.ui.MainSearchActivity;
import com.zallaren.surelockwear.ClearDefaultsActivity;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.TrialMessageNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Root menu and its toolbar's search, exit kiosk, settings over HTTP, sign-up page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class MainMenuTest {

    @Before
    public void unlocked() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    @Test
    public void lockedMenuBouncesToTheHomeScreen() {
        MenuTestSupport.lock();
        MainMenu menu = open(MainMenu.class, null);
        assertTrue(menu.isFinishing());
        Intent next = nextStarted();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LaunchedManually", false));
    }

    @Test
    public void unlockedMenuListsItsEntriesAndOpensSearch() {
        MainMenu menu = open(MainMenu.class, null);
        assertEquals(Arrays.asList("Allowed Apps", "Settings over HTTP", "SureLock Settings",
                "Import / Export Settings", "Exit SureLock", "Uninstall SureLock", "About SureLock"), titles(menu));
        tap(menu, "SureLock Settings");
        assertEquals(SurelockSettings.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void toolbarSearchFindsASettingAndOpensItsScreen() {
        ArrayList<View> items = new ArrayList<>();
        MenuTestSupport.menu.toolbar.findViewsWithText(items, "Search", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        MainSearchActivity search = follow(MainSearchActivity.class);
        ((SearchView) search.findViewById(R.id.main_search_view)).setQuery("memory threshold", false);
        assertEquals(1, search.getListView().getCount());
        search.getListView().performItemClick(null, 0, 0);
        Intent hit = nextStarted();
        assertEquals("thresholdMemory", hit.getStringExtra("key"));
        assertFalse(open(MemorySettings.class, hit).isFinishing());
    }

    /** Exit needs another home app to hand over to; afterwards the app's launcher icon opens the kiosk again. */
    @Test
    public void exitAsksFirstAndTheAppsLauncherIconOpensTheKioskAgain() throws Exception {
        MenuTestSupport.installOtherHome();
        MainMenu menu = open(MainMenu.class, null);
        tap(menu, "Exit SureLock");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.exit_detail),
                ((TextView) confirm.findViewById(R.id.dialog_text_eula)).getText().toString());
        confirm.findViewById(R.id.decline_eula).performClick();
        idle();
        assertTrue(!confirm.isShowing() && !menu.isFinishing());

        // A home app that the kiosk had disabled is given back through the agent app, which alone gets its password.
        com.zallaren.surelockwear.HomeScreenTest.installApp(app, "com.zallaren.enterpriseagent", "Agent");
        ComponentName oldHome = new ComponentName("com.example.oldhome", "com.example.oldhome.Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(oldHome);
        android.content.IntentFilter homeFilter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(oldHome, homeFilter);
        app.getPackageManager().setApplicationEnabledSetting("com.example.oldhome",
                android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        tap(menu, "Exit SureLock");
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_eula).performClick();
        for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(50); // the exit runs on a thread, which ends the app's process
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent enableApps = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            enableApps = "DISABLE_APPS".equals(sent.getStringExtra("message")) ? sent : enableApps;
        }
        assertTrue(enableApps.getStringExtra("packageList").contains("com.example.oldhome"));
        assertEquals("com.zallaren.enterpriseagent", enableApps.getPackage());
        assertEquals(Arrays.asList(ClearDefaultsActivity.class.getName()), launcherIcons());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the system's task list
        task.topActivity = new ComponentName(app, ClearDefaultsActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, launcherIcons().get(0));
        Robolectric.buildActivity(ClearDefaultsActivity.class, launch).setup(); // the setup screen turns the home screen back on
        assertTrue(launcherIcons().contains(HomeScreen.class.getName()));
    }

    /** The activities of the app's launcher icons (the entries with the app's name). */
    private static List<String> launcherIcons() {
        List<String> icons = new ArrayList<>();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            if (app.getString(R.string.app_name).contentEquals(entry.loadLabel(app.getPackageManager())))
                icons.add(entry.activityInfo.name);
        }
        return icons;
    }

    @Test
    public void settingsOverHttpShowsTheAddressOfTheWebServer() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.2"));
        ActivityController<MainMenu> controller = Robolectric.buildActivity(MainMenu.class);
        shadowOf((WifiManager) controller.get().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainMenu menu = controller.setup().get();
        try {
            tap(menu, "Settings over HTTP");
            TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
            assertTrue(text.getText().toString(), text.getText().toString()
                    .contains("http://192.168.1.2:8091/SurelockSettings.html"));
        } finally {
            menu.onBackPressed(); // stops the web server
        }
    }

    @Test
    public void signUpExtraOpensTheTrialPageWithSkip() {
        open(MainMenu.class, new Intent(app, MainMenu.class).putExtra("ShowSignUpPage", true));
        Intent next = nextStarted();
        assertEquals(TrialMessageNew.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("SHOW_SKIP", false));
    }
}
