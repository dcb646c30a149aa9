package com.zallaren.enterpriseagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** The agent app's own screens, from its own start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = EnterpriseApplication.class)
public class EnterpriseAgentScreensTest {

    @Test
    public void homeScreenOffersUninstallElseOpensTheSettings() {
        EnterpriseAgent home = Robolectric.buildActivity(EnterpriseAgent.class).setup().get();
        assertEquals("Version:1.0", ((TextView) home.findViewById(ViewIds.version)).getText().toString());
        assertEquals("EnterpriseAgentVersion:1.0", ((TextView) home.findViewById(ViewIds.enterpriseAgentVersion)).getText().toString());
        Button button = home.findViewById(ViewIds.onSettingsButtonClick);
        assertEquals("Uninstall", button.getText().toString());
        button.performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        ShadowBuild.setManufacturer("HUAWEI");
        home = Robolectric.buildActivity(EnterpriseAgent.class).setup().get();
        home.findViewById(ViewIds.onSettingsButtonClick).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(EnterpriseAgentSettings.class.getName(), next.getComponent().getClassName());

        EnterpriseAgentSettings settings = Robolectric.buildActivity(EnterpriseAgentSettings.class, next).setup().get();
        CheckBoxPreference admin = (CheckBoxPreference) settings.findPreference("enableAdminCheckBoxPreference");
        admin.getOnPreferenceChangeListener().onPreferenceChange(admin, true);
        assertEquals(DeviceAdmin.class.getName(), shadowOf(settings).getNextStartedActivity()
                .<android.content.ComponentName>getParcelableExtra(android.app.admin.DevicePolicyManager.EXTRA_DEVICE_ADMIN).getClassName());
        settings.findPreference("backPreference").getOnPreferenceClickListener().onPreferenceClick(null);
        assertTrue(settings.isFinishing());
    }
}
