package com.zallaren.surelockwear.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zallaren.common.ui.GenericOverlay;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Memory cleanup: below the free-memory threshold the background apps are closed behind an overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class MemoryCleanupTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lowMemoryClosesBackgroundAppsBehindTheOverlay() {
        SureLockSettings.init(app);
        SureLockSettings.setThresholdMemory(101);
        new MemoryCleanupTask().run();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(GenericOverlay.class.getName(), overlay.getComponent().getClassName());
        assertEquals("Killing all background processes", overlay.getStringExtra("TITLE"));
    }
}
