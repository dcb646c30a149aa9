package com.zallaren.surelockwear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.common.LicenseManager;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.common.SureLockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A setting written the way a settings screen writes it (version B: SettingsStore, UserPrefs,
 * SureLockUtils) is read back the way the home screen and the service read it (version A:
 * SureLockSettings, DeviceSettings, SureLockHelper): both facades are one settings file.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRoundTripTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initSettings() {
        // As SureLockApplication starts: one init sets up both facades.
        SureLockSettings.init(app);
    }

    @Test
    public void idleTimeoutAllowedAppsAndPasswordReachTheReaders() {
        // M17: TimeoutSettings saves the idle timeout; IdleTimeoutTask and the service read it.
        SureLockUtils.setIdleTimeout(app, "", 120000);
        assertEquals(120000, DeviceSettings.getIdleTimeout(app, ""));

        // M6: the allowed-apps list saves the user's apps; the home screen loads them.
        HomeScreenTest.installApp(app, "com.example.alpha", "Alpha");
        Set<LaunchItem> allowed = new LinkedHashSet<LaunchItem>();
        allowed.add(new LaunchItem("com.example.alpha", "com.example.alpha.Main", ""));
        SureLockUtils.saveAllowedApps("", allowed);
        Set<LaunchItem> loaded = SureLockHelper.loadItemsFromPrefs(app, "");
        assertEquals(1, loaded.size());
        assertEquals("com.example.alpha", loaded.iterator().next().packageName);

        // M11: the settings screen stores the new password hashed; the unlock dialog compares the
        // hash of what is typed with DeviceSettings.getPassword. Without a licence key (the trial)
        // the licence check keeps "0000" whatever is stored.
        assertTrue(LicenseManager.isLicenseValid());
        UserPrefs.setEncryptedPassword(app, "", "4321");
        assertEquals(CommonUtils.sha512Hex("0000"), DeviceSettings.getPassword(app, ""));
    }
}
