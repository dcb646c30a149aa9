package com.zallaren.surelockwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.service.SureLockService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Home grid, launching an allowed app, unlock to the settings menu: a trial install
 * (no licence key) with two allowed apps, under the trial's app limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    static final String ALPHA = "com.example.alpha";
    static final String BETA = "com.example.beta";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeScreen> controller;

    /** Installs a launchable app with the given label. */
    public static void installApp(Application app, String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.enabled = true;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        activity.nonLocalizedLabel = label;
        activity.exported = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private static ServiceController<SureLockService> kioskService;

    /** Ends what startHome started (the service and the screen), so no state leaks into later tests. */
    public static void stopHome() {
        if (kioskService != null) {
            kioskService.destroy();
            kioskService = null;
        }
        if (HomeScreen.instance != null) {
            HomeScreen.instance.stopSuppressTimer();
            HomeScreen.instance.finish();
            HomeScreen.instance = null;
        }
        HomeScreen.lockActive = HomeScreen.launching = false; // an admin session on that screen ends with it
    }

    /** The home screen of a trial with the two apps allowed and the EULA accepted. */
    public static ActivityController<HomeScreen> startHome(Application app) {
        SureLockService.startIntent = null; // a new process: the service is not running yet
        HomeScreen.kioskServiceStarted = false;
        installApp(app, ALPHA, "Alpha");
        installApp(app, BETA, "Beta");
        DeviceSettings.currentUser = "";
        DeviceSettings.setAllowedPackageIds(app, "", ALPHA + "," + BETA);
        SureLockSettings.setFirstRun(false);
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        ResolveInfo resolved = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(HomeScreen.class.getName(), resolved.activityInfo.name);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class, home).setup();
        waitForGrid();
        // The home screen starts the kiosk service; the system runs it.
        Intent service;
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !SureLockService.class.getName().equals(service.getComponent().getClassName()));
        assertNotNull(service);
        kioskService = Robolectric.buildService(SureLockService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Lets the loader thread post its result (108, 300 ms later) and runs it. The trial check
     * may rebuild the screen once (1001), so this waits until one screen has kept its grid for a
     * while; up to 30 s, as the loader's first database use is slow under Robolectric.
     */
    static void waitForGrid() {
        HomeScreen loaded = null;
        int stable = 0;
        for (int i = 0; i < 600 && stable < 10; i++) {
            GridView grid = HomeScreen.getGridView();
            boolean ready = grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            stable = ready && HomeScreen.instance == loaded ? stable + 1 : 0;
            loaded = ready ? HomeScreen.instance : null;
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L); // real time for the loader thread
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            labels.add(((TextView) cell.findViewById(R.id.selection_item_text)).getText().toString());
        }
        return labels;
    }

    /** The first started activity of the given component, skipping others (watchdog, services). */
    private Intent started(String className) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        controller = startHome(app);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        stopHome();
    }

    @Test
    public void homeShowsTheAllowedAppsOfTheDefaultUser() {
        GridView grid = HomeScreen.getGridView();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, HomeScreen.instance.findViewById(R.id.empty_grid_view).getVisibility());
        List<String> labels = labels(grid);
        assertTrue(labels.toString(), labels.contains("Alpha") && labels.contains("Beta"));
        assertEquals(2, labels.size());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aLargeHomeFontKeepsTheLabelsOwnSizeOnADenseScreen() {
        controller.pause().stop().destroy();
        stopHome();
        UserPrefs.setHomeFontSize(app, "", 3); // Large: the label's own size, unscaled
        controller = startHome(app);
        GridView grid = HomeScreen.getGridView();
        TextView label = grid.getAdapter().getView(0, null, grid).findViewById(R.id.selection_item_text);
        TextView plain = LayoutInflater.from(HomeScreen.instance).inflate(R.layout.grid_view_item_layout, grid, false)
                .findViewById(R.id.selection_item_text);
        assertEquals(plain.getTextSize(), label.getTextSize(), 0.5f);
    }

    @Test
    public void draggingAnIconOntoAnotherSwapsThem() {
        GridView grid = HomeScreen.getGridView();
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 400);
        List<String> before = labels(grid);
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        View layer = HomeScreen.instance.findViewById(R.id.drag_layer);

        touch(layer, MotionEvent.ACTION_DOWN, first);
        // A long press in touch mode starts the drag (Robolectric's window is not in touch mode).
        assertTrue(((LauncherGridAdapter) grid.getAdapter()).onDragStart(first));
        touch(layer, MotionEvent.ACTION_MOVE, second);
        touch(layer, MotionEvent.ACTION_UP, second);

        List<String> after = labels(HomeScreen.getGridView());
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));
    }

    private static void touch(View layer, int action, View over) {
        float x = over.getLeft() + over.getWidth() / 2f;
        float y = over.getTop() + over.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void tappingAnAllowedAppLaunchesIt() {
        GridView grid = HomeScreen.getGridView();
        int position = labels(grid).indexOf("Beta");
        shadowOf(app).clearNextStartedActivities();
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(started(BETA + ".Main"));
    }

    @Test
    public void tapsOpenThePasswordDialogAndOnlyTheRightPasswordOpensTheMenu() {
        AlertDialog dialog = unlockDialog();
        submit(dialog, "1234");
        assertEquals(app.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertNull(started(MainMenu.class.getName()));
        assertTrue(!HomeScreen.isBusy());

        dialog = unlockDialog();
        submit(dialog, "0000"); // a trial keeps the default password
        assertNotNull(started(MainMenu.class.getName()));
        assertTrue(HomeScreen.isBusy());
    }

    /**
     * Quick taps on the free space of the home screen (the settings' tap count) bring up the
     * password dialog (46); a tap on an icon goes to the icon instead.
     */
    public static AlertDialog unlockDialog() {
        View background = HomeScreen.instance.findViewById(R.id.drag_layer);
        float y = background.getHeight() - 5;
        for (int i = 0; i < SureLockSettings.getEnterSettingsNumTaps(); i++) {
            long now = SystemClock.uptimeMillis();
            background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
            background.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.password_edit));
        return dialog;
    }

    public static void submit(AlertDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
