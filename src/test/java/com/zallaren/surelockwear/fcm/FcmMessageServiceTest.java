package com.zallaren.surelockwear.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.stubs.server.ActivationServerStandIn;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseChecker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A push message with an activation code, delivered through the Firebase messaging library, activates with the
 * licence server (the stand-in), which refuses: the diagnostic log shows its refusal and the trial stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class FcmMessageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedActivationCodeGoesToTheLicenceServerAndTheTrialStays() throws Exception {
        SureLockSettings.init(app);
        SettingsStore.init(app);
        CommonUtils.sendLogs(app);                       // the diagnostic log is on
        ActivationServerStandIn server = new ActivationServerStandIn(0).start();
        try {
            Files.write(new File(Environment.getExternalStorageDirectory(), "kernel.sys").toPath(), server.getUrl().getBytes());
            // Play services hands a high-priority push message to the library's receiver, which queues it and
            // starts the app's messaging service.
            app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_RECEIVER_FOREGROUND).putExtra("ActivationCode", "PUSH-CODE-42"));
            Intent started = null;
            for (int i = 0; i < 500 && (started == null || !"com.google.firebase.MESSAGING_EVENT".equals(started.getAction())); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(app).getNextStartedService();
                if (started == null)
                    Thread.sleep(20);
            }
            assertEquals(FcmMessageService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(FcmMessageService.class, started).create().startCommand(0, 1);
            String log = "";
            for (int i = 0; i < 500 && !log.contains(ActivationServerStandIn.REFUSAL); i++) {
                Thread.sleep(20);
                File file = new File(CommonUtils.getLogFilePathWithVersion(app));
                log = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
            }
            assertTrue(log, log.contains("Activation Failed: 1 : " + ActivationServerStandIn.REFUSAL));
        } finally {
            server.stop();
        }
        assertTrue(LicenseChecker.verifyStoredKey());
    }
}
