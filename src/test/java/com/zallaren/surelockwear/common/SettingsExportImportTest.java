package com.zallaren.surelockwear.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zallaren.surelockwear.SureLockApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Settings XML (SettingsXmlExporter) sent to an MDM. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SettingsExportImportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void mdmGetsTheSettingsXmlOnlyFromItsKnownSender() {
        Intent request = new Intent().setComponent(new ComponentName(app, ExportSettingsMDM.class))
                .putExtra("send-to", "test.mdm.settings").putExtra("uuid", "42");
        app.sendBroadcast(new Intent(request).putExtra("sent-by", "someone"));
        app.sendBroadcast(new Intent(request).putExtra("sent-by", "42GearsNIX"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent reply = null;
        int replies = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("test.mdm.settings".equals(sent.getAction())) {
                reply = sent;
                replies++;
            }
        }
        assertEquals(1, replies);
        assertEquals("42", reply.getStringExtra("uuid"));
        assertTrue(reply.getStringExtra("xml").contains("<surelock platform=\"ANDROID\""));
        assertFalse(reply.getStringExtra("xml").contains("activationcode"));
    }
}
