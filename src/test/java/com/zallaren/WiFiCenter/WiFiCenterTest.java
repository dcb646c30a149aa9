package com.zallaren.WiFiCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** X1: the Wi-Fi centre lists the scanned networks and joins a WPA network with its password. */
@RunWith(RobolectricTestRunner.class)
public class WiFiCenterTest {

    @Test
    public void listsScannedNetworksAndAddsAWpaNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        cafe.BSSID = "00:11:22:33:44:55";
        cafe.capabilities = "[WPA2-PSK-CCMP][ESS]";
        cafe.level = -50;
        cafe.frequency = 2412;
        shadowOf(wifi).setScanResults(Collections.singletonList(cafe));

        WiFiCenter screen = Robolectric.buildActivity(WiFiCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.buttonScan).performClick();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TableLayout table = screen.findViewById(R.id.tl);
        View row = null;
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView name = table.getChildAt(i).findViewById(R.id.rowssid);
            if (name != null && "Cafe".contentEquals(name.getText())) row = table.getChildAt(i);
        }
        assertNotNull("Cafe is listed", row);
        assertEquals("WPA", ((TextView) row.findViewById(R.id.security)).getText().toString());

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pass)).setText("secret-pass");
        assertTrue(dialog.findViewById(R.id.con).isEnabled());
        dialog.findViewById(R.id.con).performClick();

        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Cafe\"", added.SSID);
        assertEquals("\"secret-pass\"", added.preSharedKey);
        assertTrue(added.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }
}
