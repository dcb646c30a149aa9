package com.zallaren.datalogic.dxucomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.core.config.AppConfig;
import com.app.core.config.ConfigXml;
import com.a.a.c.value.ArrayItem;
import com.a.a.c.value.ArrayValue;
import com.a.a.c.value.BooleanValue;
import com.a.a.c.value.StringValue;
import com.a.a.c.value.Value;
import com.dorbenor.client.crypto.PbeCipher;
import com.zallaren.surelockwear.ApplySettingsActivity;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import java.security.Security;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Datalogic DXU plug-in answers registration, get settings and apply settings broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class DxuPluginTest {

    /** Android serves PBEWithMD5AndDES from BouncyCastle, which takes the key-long salt the DXU protocol uses. */
    @Before
    public void androidCipherProvider() {
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    private static Intent lastSent(Application app, String action) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    @Test
    public void registersAnswersGetSettingsAndAppliesSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.datalogic.dxu.plugin.Registration"));
        Intent registration = lastSent(app, "com.datalogic.dxu.plugin.Initiator");
        assertEquals("REGISTER", registration.getStringExtra("Action"));
        assertEquals("com.zallaren.surelock.dxu", registration.getStringExtra("Receiver"));
        String key = registration.getStringExtra("EncryptionKey");

        app.sendBroadcast(new Intent("com.zallaren.surelock.dxu").putExtra("Action", "GET_SETTINGS").putExtra("Locale", "en-US"));
        Intent answer = lastSent(app, "com.datalogic.dxu.plugin.Initiator");
        assertEquals("GET_SETTINGS_XML", answer.getStringExtra("Action"));
        AppConfig settings = ConfigXml.parseConfig(PbeCipher.decrypt(answer.getStringExtra("XML"), key));
        BooleanValue hideNames = null;
        for (Value value : settings.getValues()) {
            if ("hideAppTitle".equals(value.getReference())) hideNames = (BooleanValue) value;
        }
        assertFalse(hideNames.getValue());

        ArrayItem row = new ArrayItem();
        row.addValue(new StringValue("SURELOCK_ALLOWED_APP_DEF_PACKAGE", "com.example.notes"));
        row.addValue(new StringValue("SURELOCK_ALLOWED_APP_DEF_NAME", "Notes & Lists"));
        ArrayValue apps = new ArrayValue("filterapplications");
        apps.addItem(row);
        AppConfig change = new AppConfig();
        change.addValues(Arrays.<Value>asList(new BooleanValue("hideAppTitle", true), apps));
        app.sendBroadcast(new Intent("com.zallaren.surelock.dxu").putExtra("Action", "APPLY_SETTINGS")
                .putExtra("XML", PbeCipher.encrypt(ConfigXml.toXml(change), key)));
        shadowOf(Looper.getMainLooper()).idle();
        Intent apply = null;
        for (int i = 0; i < 100 && apply == null; i++) {
            Thread.sleep(50);
            apply = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ApplySettingsActivity.class.getName(), apply.getComponent().getClassName());
        Robolectric.buildActivity(ApplySettingsActivity.class, apply).setup();
        for (int i = 0; i < 100 && !SureLockSettings.deviceSettings.isHideAppName(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SureLockSettings.deviceSettings.isHideAppName());
        for (int i = 0; i < 100 && !DeviceSettings.getAllowedPackageIds(app, "").contains("com.example.notes"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(DeviceSettings.getAllowedPackageIds(app, "").contains("com.example.notes"));
    }
}
