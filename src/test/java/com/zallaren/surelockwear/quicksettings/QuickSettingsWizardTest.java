package com.zallaren.surelockwear.quicksettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.HomeScreenTest;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;
import com.zallaren.surelockwear.common.SureLockUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

/** The first-run wizard, mode -> apps -> peripherals -> wallpaper -> thanks, saves and goes home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class QuickSettingsWizardTest {

    static final Application app = RuntimeEnvironment.getApplication();
    QuickSettingsActivity wizard;
    ActivityController<QuickSettingsActivity> wizardController;
    static ActivityController<HomeScreen> launcherHome;
    ActivityController<HomeScreen> home;

    @Before
    public void setUp() {
        launcherStarted();
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        install("com.example.gamma", "Gamma", false);
        wizardController = Robolectric.buildActivity(QuickSettingsActivity.class,
                new Intent(app, QuickSettingsActivity.class).putExtra("isFirstTime", true)).setup();
        wizard = wizardController.get();
    }

    @Test
    public void multipleAppModeSavesTheTwoCheckedAppsAndGoesHome() {
        UserPrefs.setHomeIconSize(app, UserPrefs.userId, 3); // the custom icon size, as the settings menu stores it
        click(R.id.card_view_mam);               // loads the installed apps behind dialog 16, then the list
        AppListFragment list = await(AppListFragment.class);
        check(list, true, "Alpha", "Beta", "Gamma");
        click(R.id.btNext);                      // three apps: past the trial limit, refused
        assertNotNull(wizard.getSupportFragmentManager().findFragmentByTag("dialog"));
        check(list, false, "Gamma");             // uncheck one
        click(R.id.btNext);
        PeripheralSettingsFragment peripherals = await(PeripheralSettingsFragment.class);
        GridView tiles = (GridView) peripherals.findView(R.id.gridViewPeripheral);
        int sound = UserPrefs.getSoundMode(app, UserPrefs.userId);
        tiles.performItemClick(null, 5, 0);      // sound tile: next state
        click(R.id.btNext);
        WallpaperSettingsFragment wallpaper = await(WallpaperSettingsFragment.class);
        assertEquals(wallpaper.computeIconWidth(wizard, 4), wallpaper.iconNameView.getLayoutParams().width); // shown as custom
        click(R.id.btNext);
        await(ThanksFragment.class);
        click(android.R.id.button1);

        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        assertEquals(set("com.example.alpha", "com.example.beta"), savedPackages());
        this.home = Robolectric.buildActivity(HomeScreen.class, home).setup();
        assertEquals(set("Alpha", "Beta"), homeLabels());
        assertEquals(sound + 1, UserPrefs.getSoundMode(app, UserPrefs.userId));
        assertEquals(false, UserPrefs.isSingleAppMode(app, UserPrefs.userId));
    }

    @Test
    public void singleAppModeSavesTheOneChosenAppAfterTheWarning() {
        click(R.id.card_view_sam);
        AppListFragment list = await(AppListFragment.class);
        check(list, true, "Beta");
        click(R.id.btNext);
        await(PeripheralSettingsFragment.class);
        click(R.id.btNext);                      // single-app mode skips the wallpaper step
        await(ThanksFragment.class);
        click(android.R.id.button1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(set("com.example.beta"), savedPackages());
        assertTrue(UserPrefs.isSingleAppMode(app, UserPrefs.userId));
    }

    @Test
    public void volumeOkWithTheSliderUntouchedKeepsTheLevel() {
        SettingsStore.setVolumeLevel(60);
        click(R.id.card_view_mam);
        check(await(AppListFragment.class), true, "Alpha");
        click(R.id.btNext);
        PeripheralSettingsFragment peripherals = await(PeripheralSettingsFragment.class);
        ((GridView) peripherals.findView(R.id.gridViewPeripheral)).performItemClick(null, 6, 0); // volume tile: on, asks the level
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        click(R.id.btNext);
        await(WallpaperSettingsFragment.class);
        click(R.id.btNext);
        await(ThanksFragment.class);
        click(android.R.id.button1);

        assertEquals(60, SettingsStore.getVolumeLevel());
    }

    @Test
    public void theVolumeDialogComesBackWhenTheSystemRecreatesTheWizard() {
        click(R.id.card_view_mam);
        check(await(AppListFragment.class), true, "Alpha");
        click(R.id.btNext);
        PeripheralSettingsFragment peripherals = await(PeripheralSettingsFragment.class);
        ((GridView) peripherals.findView(R.id.gridViewPeripheral)).performItemClick(null, 6, 0); // volume tile: asks the level
        idle();
        wizard = wizardController.recreate().get(); // rotation, or the process restored
        idle();

        assertTrue(wizard.getSupportFragmentManager().findFragmentByTag("dialog") instanceof VolumeDialogFragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void finishingBeforeTheCustomWallpaperPreviewsLoadKeepsTheAppRunning() throws Exception {
        java.io.File picture = new java.io.File(app.getFilesDir(), "wallpaper.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        UserPrefs.setPortraitWallpaperPath(app, UserPrefs.userId, picture.getPath()); // a custom wallpaper set before
        UserPrefs.setLandscapeWallpaperPath(app, UserPrefs.userId, picture.getPath());
        click(R.id.card_view_mam);
        check(await(AppListFragment.class), true, "Alpha");
        click(R.id.btNext);
        await(PeripheralSettingsFragment.class);
        tapAtOnce(R.id.btNext);                  // the wallpaper step starts loading the picture for its preview
        tapAtOnce(R.id.btNext);                  // so does the thanks step
        Thread.sleep(200);
        tapAtOnce(android.R.id.button1);         // finish before either preview is shown
        wizardController.pause().stop().destroy();
        for (int i = 0; i < 20; i++) {           // the loaded pictures arrive
            Thread.sleep(20);
            idle();
        }

        assertEquals(HomeScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps a button of the shown step, without letting the main thread run anything else. */
    void tapAtOnce(int id) {
        wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContent).getView().findViewById(id).performClick();
        wizard.getSupportFragmentManager().executePendingTransactions();
    }

    /** The launcher's start and the settings unlock as the user does them (home screen, taps, password), then no allowed apps saved yet. */
    public static void launcherStarted() {
        launcherHome = HomeScreenTest.startHome(app);
        HomeScreenTest.submit(HomeScreenTest.unlockDialog(), "0000");
        shadowOf(app).clearNextStartedActivities(); // the menu the password opened
        SureLockUtils.savePages(UserPrefs.userId, new TreeSet<LaunchItem>());  // no allowed apps yet
        LicenseChecker.pendingEntries.clear();
    }

    @After
    public void tearDown() {
        if (home != null)
            home.pause().stop().destroy();
        launcherStopped();
    }

    /** Stops the launcher and its kiosk service, so the next test starts its own. */
    public static void launcherStopped() {
        if (launcherHome != null)
            launcherHome.pause().stop().destroy();
        launcherHome = null;
        HomeScreenTest.stopHome();
    }

    /** An installed app with one launcher activity; system apps carry FLAG_SYSTEM. */
    public static void install(String pkg, String label, boolean system) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = pkg;
        appInfo.nonLocalizedLabel = label;
        appInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the wizard shows that step (its loaders work on other threads). */
    <T extends Fragment> T await(Class<T> step) {
        for (int i = 0; i < 200; i++) {
            idle();
            Fragment shown = wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContent);
            if (step.isInstance(shown) && shown.getView() != null
                    && (!(shown instanceof AppListFragment) || ((AppListFragment) shown).listView.getCount() > 0))
                return step.cast(shown);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError(step.getSimpleName() + " not shown");
    }

    void click(int id) {
        wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContent).getView().findViewById(id).performClick();
        idle();
    }

    /** Taps the rows with these labels that are not yet in that state, as the user would. */
    static void check(AppListFragment list, boolean checked, String... labels) {
        ListView rows = list.listView;
        for (String label : labels)
            for (int i = 0; i < rows.getCount(); i++)
                if (label.equals(rows.getItemAtPosition(i).toString()) && rows.isItemChecked(i) != checked)
                    rows.performItemClick(null, i, i);
        idle();
    }

    /** The labels the home screen's grid shows, once its loader has filled it. */
    static Set<String> homeLabels() {
        Set<String> labels = new TreeSet<>();
        for (int i = 0; i < 600 && labels.isEmpty(); i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L); // real time for the loader thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            GridView grid = HomeScreen.getGridView();
            for (int j = 0; grid != null && grid.getAdapter() != null && j < grid.getAdapter().getCount(); j++)
                labels.add(((TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.selection_item_text)).getText().toString());
        }
        return labels;
    }

    public static Set<String> savedPackages() {
        Set<String> packages = new TreeSet<>();
        for (LaunchItem item : SureLockUtils.loadPagesFromSettings(app, UserPrefs.userId))
            packages.add(item.packageName);
        return packages;
    }

    static Set<String> set(String... values) {
        return new TreeSet<>(java.util.Arrays.asList(values));
    }
}
