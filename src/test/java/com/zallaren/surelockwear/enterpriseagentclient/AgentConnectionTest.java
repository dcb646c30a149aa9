package com.zallaren.surelockwear.enterpriseagentclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;

import com.zallaren.enterpriseagent.EnterpriseAgentBinder;
import com.zallaren.enterpriseagent.EnterpriseAgentService;
import com.zallaren.enterpriseagent.IAgentService;
import com.zallaren.enterpriseagent.client.ConnectionType;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SettingsManager;
import com.zallaren.surelockwear.SureLockApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The agent connection (local and remote, as the data-roaming screen uses it) and the agent update receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class AgentConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAgentPickedYet() {
        SureLockApplication.setAgent(null);
    }

    @Test
    public void withoutAnAgentAppTheLocalAgentLeavesDataRoamingLocked() {
        IAgentService agent = SureLockApplication.getAgentService(app);
        assertTrue(agent instanceof EnterpriseAgentBinder);
        assertEquals(ConnectionType.LOCAL, SureLockApplication.getAgentHandler().getStatus());

        // The data-roaming screen asks the agent; the local agent refuses, so the switch stays off.
        SettingsManager screen = Robolectric.buildActivity(SettingsManager.class).setup().get();
        Switch roaming = screen.findViewById(R.id.switch1);
        assertFalse(roaming.isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView).getVisibility());
        assertEquals("Device need to have Signature Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPrivilegedAgentAppIsBoundAsTheRemoteAgent() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        IBinder binder = Robolectric.buildService(EnterpriseAgentService.class).create().get()
                .onBind(new Intent("com.zallaren.enterpriseagent"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, EnterpriseAgentService.class), binder);

        // The agent app was updated: its manifest receiver has the app bind it again (Robolectric's
        // manifest receivers drop the "package" data scheme, so the receiver is handed the intent).
        new SureLockEnterpriseAgentUpdate().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.zallaren.enterpriseagent")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ConnectionType.REMOTE, SureLockApplication.getAgentHandler().getStatus());
        IAgentService agent = SureLockApplication.getService(app);
        assertSame(binder.queryLocalInterface("com.zallaren.enterpriseagent.IAgentService"), agent);
        // Through it the data-roaming screen shows the device's setting and its switch writes it.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DATA_ROAMING, 0);
        SettingsManager screen = Robolectric.buildActivity(SettingsManager.class).setup().get();
        Switch roaming = screen.findViewById(R.id.switch1);
        assertTrue(roaming.isEnabled());
        assertFalse(roaming.isChecked());
        roaming.setChecked(true);
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "data_roaming"));
    }
}
