package com.zallaren.surelockwear.menu;

import static com.zallaren.surelockwear.menu.MenuTestSupport.app;
import static com.zallaren.surelockwear.menu.MenuTestSupport.idle;
import static com.zallaren.surelockwear.menu.MenuTestSupport.open;
import static com.zallaren.surelockwear.menu.MenuTestSupport.pref;
import static com.zallaren.surelockwear.menu.MenuTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.HomeScreenTest;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.UserPrefs;
import com.zallaren.surelockwear.common.LicenseChecker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;


/** Uninstall, per-app settings, selecting apps to allow, wallpaper paths. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class MenuJobsTest {

    @Before
    public void unlocked() {
        MenuTestSupport.unlock();
    }

    @After
    public void locked() {
        MenuTestSupport.lock();
    }

    /** Trial (no verified licence): there is no licence to release, so accepting asks the system to uninstall straight away. */
    @Test
    public void uninstallAsksThenHandsOverToTheSystemUninstaller() throws Exception {
        MenuTestSupport.installOtherHome();
        tap(open(MainMenu.class, null), "Uninstall SureLock");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.uninstall_detail),
                ((TextView) confirm.findViewById(R.id.dialog_text_eula)).getText().toString());
        confirm.findViewById(R.id.accept_eula).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) { // the request is sent from a thread
            Thread.sleep(50);
            next = MenuTestSupport.nextStarted();
        }
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
    }

    @Test
    public void perAppSettingsShowTheAllowedAppAndSaveItsLabelOnOk() {
        MenuTestSupport.installApp("com.example.alpha", "Alpha");
        com.zallaren.surelockwear.DeviceSettings.setAllowedPackageIds(app, "", "com.example.alpha");
        Intent intent = new Intent(app, ApplicationSettings.class)
                .putExtra("PACKAGE", "com.example.alpha").putExtra("CLASS", "com.example.alpha.Main").putExtra("UserName", "");
        ApplicationSettings settings = open(ApplicationSettings.class, intent);
        assertEquals("com.example.alpha", ((TextView) settings.findViewById(R.id.applicationPackage)).getText().toString());
        assertEquals("Alpha", ((TextView) settings.findViewById(R.id.originalAppTitle)).getText().toString());
        ((com.zallaren.common.ui.SureEditTextView) settings.findViewById(R.id.tbSetLabel)).setText("Clock");
        settings.findViewById(R.id.btnSave).performClick();
        assertTrue(settings.isFinishing());
        assertEquals("Clock", ((com.zallaren.common.ui.SureEditTextView) open(ApplicationSettings.class, intent)
                .findViewById(R.id.tbSetLabel)).getText().toString());
    }

    @Test
    public void selectAllowedAppsListsTheAppsNotYetAllowed() {
        MenuTestSupport.installApp("com.example.gamma", "Gamma");
        LicenseChecker.pendingEntries.clear();
        LicenseChecker.pendingEntries.add(new LaunchItem("com.example.gamma", "com.example.gamma.Main", UserPrefs.userId));
        try {
            SelectAllowedApps list = open(SelectAllowedApps.class,
                    new Intent(app, SelectAllowedApps.class).putExtra("UserName", ""));
            assertEquals(1, list.getListAdapter().getCount());
            assertEquals("Gamma", list.getListAdapter().getItem(0).toString());
        } finally {
            LicenseChecker.pendingEntries.clear();
        }
    }

    /** Only an image is saved; a picture saved here is the home screen's background after a restart. */
    @Test
    public void wallpaperPathIsSavedOnlyForAnImageAndShowsOnTheHomeScreen() throws Exception {
        EditWallpaperSettings screen = open(EditWallpaperSettings.class,
                new Intent(app, EditWallpaperSettings.class).putExtra("UserName", ""));
        String url = "http://127.0.0.1/wall.jpg";
        for (String path : new String[] {url, "/sdcard/notes.txt"}) {
            enterPortraitWallpaper(screen, path);
        }
        assertEquals(url, pref(screen, "portraitwallpaper").getSummary().toString());
        assertEquals(url, UserPrefs.getPortraitWallpaperPath(app, ""));
        assertEquals(app.getString(R.string.invalid_image), ShadowToast.getTextOfLatestToast());

        File png = new File(Environment.getExternalStorageDirectory(), "wall.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        enterPortraitWallpaper(screen, png.getPath());
        assertEquals(png.getPath(), pref(screen, "portraitwallpaper").getSummary().toString());
        MenuTestSupport.lock();
        HomeScreenTest.startHome(app); // the home screen starts again
        try {
            View home = HomeScreen.instance.findViewById(R.id.drag_layer);
            for (int i = 0; i < 100 && !(home.getBackground() instanceof BitmapDrawable); i++) {
                Thread.sleep(50); // the wallpaper loads on a thread
                idle();
            }
            assertEquals(Color.RED, ((BitmapDrawable) home.getBackground()).getBitmap().getPixel(0, 0));
        } finally {
            HomeScreenTest.stopHome();
        }
    }

    /** Opens the portrait wallpaper's dialog, types the path and accepts it. */
    private static void enterPortraitWallpaper(EditWallpaperSettings screen, String path) {
        MenuTestSupport.tapKey(screen, "portraitwallpaper");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext1)).setText(path);
        dialog.findViewById(R.id.accept_eula).performClick();
        idle();
    }
}
