package com.zallaren.common.ui;

import static org.robolectric.Shadows.shadowOf;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import com.zallaren.common.tool.CloudSettings;
import com.zallaren.common.tool.SettingsResultCallback;
import com.zallaren.stubs.server.ActivationServerStandIn;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.io.File;
import java.io.FileWriter;
import java.util.Dictionary;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class DebugTmpTest {
    @Test
    public void debug() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("DBG uncaught in " + t); e.printStackTrace(System.out); });
        Context app = RuntimeEnvironment.getApplication();
        ActivationServerStandIn server = new ActivationServerStandIn(0).start();
        File k = new File(Environment.getExternalStorageDirectory(), "kernel.sys");
        FileWriter w = new FileWriter(k); w.write(server.getUrl()); w.close();
        System.out.println("DBG kernel=" + k + " exists=" + k.exists() + " url=" + com.zallaren.common.tool.ActivationClient.getActivationServerUrl());
        ImportExportSettings.settingsProvider = null;
        SureLockSettings.init(app);
        SettingsStore.init(app);
        CloudSettings.exportSettings("", app, SureLockSettings.instance, new SettingsResultCallback() {
            public void onSettingsReceived(Dictionary<String, List<String>> r) { System.out.println("DBG export " + r); }
            public void onError(Exception e) { System.out.println("DBG export error"); e.printStackTrace(System.out); }
        });
        String xml = SureLockSettings.instance.getDeviceModel();
        System.out.println("DBG xmllen=" + xml.length());
        long t0 = System.currentTimeMillis();
        System.out.println("DBG import=" + SettingsStore.settings.importSettings(xml, false) + " ms=" + (System.currentTimeMillis() - t0));
        server.stop();
    }
}
