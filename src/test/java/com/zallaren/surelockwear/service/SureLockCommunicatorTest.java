package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SettingsXmlExporter;
import com.zallaren.stubs.server.ActivationServerStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Remote commands: authorised by password, answered by a broadcast to reply-to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SureLockCommunicatorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void init() {
        SureLockSettings.init(app);
        SettingsStore.init(app);
    }

    private Intent command(String name, String password, String reply) {
        return new Intent("com.zallaren.surelockwear.COMMUNICATOR").setPackage(app.getPackageName())
                .putExtra("command", name).putExtra("password", password)
                .putExtra("uuid", "u-" + name).putExtra("reply-to", reply).putExtra("showToast", "false");
    }

    private Intent reply(String action) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (action.equals(sent.getAction())) {
                    return sent;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void commandsWithTheRightPasswordAreDoneAndAnsweredWrongPasswordRefused() throws Exception {
        // Trial: the settings password is the default 0000.
        app.sendBroadcast(command("knox_status", "0000", "test.knox"));
        Intent knox = reply("test.knox");
        assertNotNull(knox);
        assertEquals("u-knox_status", knox.getStringExtra("uuid"));
        assertEquals(SettingsStore.settings.isKnoxEnabled() ? 1 : 0, knox.getIntExtra("result", -1));

        app.sendBroadcast(command("apply_settings", "0000", "test.apply")
                .putExtra("setting_xml", SettingsXmlExporter.generateXml()));
        Intent applied = reply("test.apply");
        assertEquals(applied.getStringExtra("err_msg"), 0, applied.getIntExtra("result", -1));

        // The licence server (stand-in) refuses every activation: the reply says so.
        ActivationServerStandIn server = new ActivationServerStandIn(0).start();
        try {
            Files.write(new File(Environment.getExternalStorageDirectory(), "kernel.sys").toPath(), server.getUrl().getBytes());
            app.sendBroadcast(command("force_activate", "0000", "test.activate").putExtra("activation_code", "ABCD-1234"));
            Intent activation = reply("test.activate");
            assertEquals(1, activation.getIntExtra("result", -1));
            assertEquals("Failed", activation.getStringExtra("err_msg"));
        } finally {
            server.stop();
        }

        app.sendBroadcast(command("knox_status", "1234", "test.wrong"));
        Intent refused = reply("test.wrong");
        assertEquals(1, refused.getIntExtra("result", -1));
        assertEquals("Incorrect password", refused.getStringExtra("err_msg"));
        // Other home screens are let in only with the password.
        app.sendBroadcast(command("enable_otherhomescreens", null, "test.home"));
        Intent home = reply("test.home");
        assertNotNull(home);
        assertEquals("Incorrect password", home.getStringExtra("err_msg"));

        // Accepted without a password.
        app.sendBroadcast(command("license_activation_status", null, "test.status"));
        assertEquals("0", reply("test.status").getStringExtra("xml"));
    }
}
