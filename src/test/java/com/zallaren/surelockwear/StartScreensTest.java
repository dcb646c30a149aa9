package com.zallaren.surelockwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.common.ui.SubscriberDetail;
import com.zallaren.stubs.server.ActivationServerStandIn;
import com.zallaren.surelockwear.common.AccessibilityDialog;
import com.zallaren.surelockwear.idletimeout.HUDView;
import com.zallaren.surelockwear.menu.MainMenu;
import com.zallaren.surelockwear.service.TopActivityAccessibilityService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Dictionary;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The start and the screens around the home screen, on a trial install. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started(String className) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks the button of the screen that shows the given text. */
    private static void click(View root, String text) {
        View button = find(root, text);
        assertNotNull("no button " + text, button);
        button.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @After
    public void stopHome() {
        HomeScreenTest.stopHome();
    }

    @Test
    public void theApplicationStartLoadsTheSettings() {
        assertTrue(app instanceof SureLockApplication);
        assertNotNull(SureLockSettings.instance);
        assertSame(app, SureLockSettings.instance.context.getApplicationContext());
    }

    @Test
    public void samPasswordScreenOpensTheMenuForTheRightPassword() {
        HomeScreenTest.startHome(app); // the password screen opens over the running home screen
        Activity screen = Robolectric.buildActivity(SamPasswordActivity.class, new Intent(app, SamPasswordActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.password)).setText("1234");
        click(screen.getWindow().getDecorView(), app.getString(R.string.ok));
        assertNull(started(MainMenu.class.getName()));

        ((EditText) screen.findViewById(R.id.password)).setText("0000");
        click(screen.getWindow().getDecorView(), app.getString(R.string.ok));
        assertNotNull(started(MainMenu.class.getName()));
        assertTrue(HomeScreen.isBusy());
    }

    /** Runs the main looper (and real time for the app's threads) until done, up to 30 s. */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000L);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
    }

    /**
     * A fresh install started as HOME: the home screen behind the EULA says that no app is
     * allowed; the EULA's cloud import brings in settings that allow Alpha; accepting the EULA
     * goes through the setup screen back to the home screen, which shows Alpha.
     */
    @Test
    public void firstRunImportsFromTheCloudAndGoesFromTheEulaThroughSetupToTheHome() throws Exception {
        ActivationServerStandIn server = new ActivationServerStandIn(0).start();
        Files.write(new File(Environment.getExternalStorageDirectory(), "kernel.sys").toPath(), server.getUrl().getBytes());

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setClass(app, HomeScreen.class);
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class, home).setup();
        waitFor(() -> HomeScreen.getGridView() != null && HomeScreen.getGridView().getAdapter() != null);
        HomeScreen screen = HomeScreen.instance;
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_grid_view).getVisibility());
        HomeScreenTest.installApp(app, HomeScreenTest.ALPHA, "Alpha");
        String allowed = DeviceSettings.getAllowedPackageIds(app, "");
        DeviceSettings.setAllowedPackageIds(app, "", HomeScreenTest.ALPHA); // the settings of cloud id FIRSTRUN01
        CloudSettings.exportSettings("FIRSTRUN01", app, SureLockSettings.provider, new SettingsResultCallback() {
            public void onSettingsReceived(Dictionary<String, List<String>> responses) { }
            public void onError(Exception e) { throw new AssertionError(e); }
        });
        DeviceSettings.setAllowedPackageIds(app, "", allowed);
        Dialog eula = screen.eulaDialog;
        assertTrue(eula.isShowing());
        assertTrue(((TextView) eula.findViewById(R.id.dialog_text_eula)).getText().toString().contains("LICENCE"));

        eula.findViewById(R.id.scanButton).performClick();
        assertTrue(started(NewCloudImport.class.getName()).getBooleanExtra("ScanQRCode", false));
        eula.findViewById(R.id.import_cloud).performClick();
        Activity importer = Robolectric.buildActivity(NewCloudImport.class, started(NewCloudImport.class.getName())).setup().get();
        ((EditText) importer.findViewById(R.id.editTextCloudID)).setText("FIRSTRUN01");
        importer.findViewById(R.id.nextButton).performClick();
        waitFor(importer::isFinishing);
        server.stop();
        assertEquals(app.getString(R.string.import_success), ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(ApplySettingsActivity.class, started(ApplySettingsActivity.class.getName())).setup();
        waitFor(() -> HomeScreenTest.ALPHA.equals(DeviceSettings.getAllowedPackageIds(app, "")));
        assertEquals(HomeScreenTest.ALPHA, DeviceSettings.getAllowedPackageIds(app, "")); // the allowed apps of the cloud

        // Accept asks for the accessibility service first.
        eula.findViewById(R.id.accept_eula).performClick();
        assertTrue(HomeScreen.firstRunDialog instanceof AccessibilityDialog);
        assertTrue(HomeScreen.firstRunDialog.isShowing());

        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + TopActivityAccessibilityService.class.getCanonicalName());
        eula.findViewById(R.id.accept_eula).performClick();
        idle();
        assertEquals(1, SureLockSettings.getFirstEula());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // the system's task list
        task.topActivity = new ComponentName(app, ClearDefaultsActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(ClearDefaultsActivity.class, started(ClearDefaultsActivity.class.getName())).setup();
        Intent back = started(HomeScreen.class.getName());
        assertTrue(back.getBooleanExtra("LaunchedManually", false));
        controller.newIntent(back);
        waitFor(() -> HomeScreen.getGridView().getAdapter().getCount() > 0);
        assertEquals(View.GONE, HomeScreen.instance.findViewById(R.id.empty_grid_view).getVisibility());
        assertEquals("[Alpha]", HomeScreenTest.labels(HomeScreen.getGridView()).toString());
    }

    @Test
    public void aSecondUserLogsInWithItsPassword() {
        SettingsStore.addEndUser("alice");
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("username", "alice")).setup().get();
        assertEquals("alice", ((TextView) login.findViewById(R.id.loginname)).getText().toString());
        ((EditText) login.findViewById(R.id.passwordBox)).setText("0000"); // a trial keeps the default password
        click(login.getWindow().getDecorView(), app.getString(R.string.login));
        assertEquals("alice", DeviceSettings.currentUser);
        assertTrue(login.isFinishing());
    }

    @Test
    public void trialScreenSkipsAndSignsUp() {
        Activity trial = Robolectric.buildActivity(TrialMessageNew.class,
                new Intent(app, TrialMessageNew.class).putExtra("SHOW_SKIP", true)).setup().get();
        trial.findViewById(R.id.signupbutton).performClick();
        assertNotNull(started(SubscriberDetail.class.getName()));

        trial = Robolectric.buildActivity(TrialMessageNew.class,
                new Intent(app, TrialMessageNew.class).putExtra("SHOW_SKIP", true)).setup().get();
        trial.findViewById(R.id.skipButton).performClick();
        assertTrue(trial.isFinishing());
    }

    @Test
    public void cloudImportReadsTheCloudIdFromAQrCode() {
        Activity importScreen = Robolectric.buildActivity(NewCloudImport.class, new Intent(app, NewCloudImport.class)
                .putExtra("ScanQRCode", true).putExtra("autoimportsettings", "false")).setup().get();
        Intent scan = shadowOf(importScreen).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        shadowOf(importScreen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "123456789012"));
        Intent reopened = started(NewCloudImport.class.getName());
        assertEquals("123456789012", reopened.getStringExtra("contents"));
    }

    @Test
    public void brightnessCheckAppliesTheBrightnessToItsWindowAndCloses() {
        Activity check = Robolectric.buildActivity(BrightnessCheck.class,
                new Intent(app, BrightnessCheck.class).putExtra("Brightness", 0.25f)).setup().get();
        assertEquals(0.25f, check.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(check.isFinishing());
    }

    @Test
    public void theAlertScreenShowsItsMessageAgainWhenTheSystemRecreatesIt() {
        ActivityController<AlertActivty> alert = Robolectric.buildActivity(AlertActivty.class,
                new Intent(app, AlertActivty.class).putExtra("title", "Lock safe mode").putExtra("msg", "Restart to apply")).setup();
        alert.recreate(); // rotation, or the process restored
        idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Restart to apply", message.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!alert.get().isFinishing());
    }

    @Test
    public void quickTapsOnTheIdleOverlayOpenThePasswordScreen() {
        HUDView hud = new HUDView(app);
        HomeScreen.homeLoading = true; // taps count while home loads
        Intent opened = null;
        for (int i = 0; i < 10 && opened == null; i++) {
            long now = SystemClock.uptimeMillis();
            hud.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            opened = started(SamPasswordActivity.class.getName());
        }
        HomeScreen.homeLoading = false;
        assertNotNull(opened);
    }
}
