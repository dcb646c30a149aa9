package com.zallaren.surelockwear;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The README's start command: {@code mvn -B test -Dtest=LauncherStart}. It starts the manifest's
 * launcher activity the way the launcher does, prints what the screen shows and saves a picture
 * of it as target/home-screen.png (another file with -Dhome.png=PATH).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-round-watch-xhdpi") // the watch's round 454x454 px screen
public class LauncherStart {

    @Test
    public void startTheLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WATCH, true); // a watch
        HomeScreenTest.installApp(app, HomeScreenTest.ALPHA, "Alpha");
        HomeScreenTest.installApp(app, HomeScreenTest.BETA, "Beta");
        DeviceSettings.setAllowedPackageIds(app, "", HomeScreenTest.ALPHA + "," + HomeScreenTest.BETA);
        SureLockSettings.setFirstRun(false);

        // The app's launcher entry that is also its home screen (the tools have launcher entries too).
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        String name = launchers.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, launch.setClassName(app, name)).setup().get();
        HomeScreenTest.waitForGrid();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + name);
        print(root, "  ");

        root.measure(View.MeasureSpec.makeMeasureSpec(454, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(454, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 454, 454);
        Bitmap picture = Bitmap.createBitmap(454, 454, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File(System.getProperty("home.png", "target/home-screen.png"));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
        HomeScreenTest.stopHome();
    }

    /** Prints the visible texts of the screen, and the labels of a grid's cells. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            GridView grid = (GridView) view;
            System.out.println(indent + "grid: " + HomeScreenTest.labels(grid));
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
