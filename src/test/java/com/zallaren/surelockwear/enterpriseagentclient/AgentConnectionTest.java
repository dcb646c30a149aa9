package com.zallaren.surelockwear.enterpriseagentclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.zallaren.enterpriseagent.EnterpriseAgentBinder;
import com.zallaren.enterpriseagent.EnterpriseAgentService;
import com.zallaren.enterpriseagent.AgentHelper;
import com.zallaren.enterpriseagent.IAgentService;
import com.zallaren.enterpriseagent.client.ConnectionType;
import com.zallaren.surelockwear.SureLockApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A1 (agent connection, local and remote, vendor-only calls refused) and A2 (agent update receiver). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class AgentConnectionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAgentPickedYet() {
        SureLockApplication.setAgent(null);
    }

    @Test
    public void withoutAnAgentAppTheLocalAgentReadsTheBatteryAndRefusesVendorCalls() throws Exception {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();

        IAgentService agent = SureLockApplication.getAgentService(app);
        assertTrue(agent instanceof EnterpriseAgentBinder);
        assertEquals(ConnectionType.LOCAL, SureLockApplication.getAgentHandler().getStatus());
        assertEquals(42.0, agent.getBatteryLevel(), 0.01);
        assertFalse(AgentHelper.isTrueString(agent.getKnoxToken()));
        assertThrows(RemoteException.class, () -> agent.putGlobalSetting("data_roaming", "1"));
        assertThrows(RemoteException.class, agent::reboot);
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
        agent.putGlobalSetting("data_roaming", "1");
        assertEquals("1", Settings.Global.getString(app.getContentResolver(), "data_roaming"));
        assertThrows(RemoteException.class, () -> agent.setUsbRestricted(true));
    }
}
