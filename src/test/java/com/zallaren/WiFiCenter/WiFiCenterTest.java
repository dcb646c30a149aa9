package com.zallaren.WiFiCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ProxyInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zallaren.surelockwear.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Wi-Fi centre lists the scanned networks and joins a WPA network with its password, then an
 * open one.
 */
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
        ScanResult lobby = new ScanResult();
        lobby.SSID = "Lobby";
        lobby.BSSID = "00:11:22:33:44:66";
        lobby.capabilities = "[ESS]";
        lobby.level = -50;
        lobby.frequency = 2437;
        shadowOf(wifi).setScanResults(Arrays.asList(cafe, lobby));

        WiFiCenter screen = Robolectric.buildActivity(WiFiCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.buttonScan).performClick();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View row = row(screen, "Cafe");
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

        // The password typed for Cafe must not keep the open network from getting open settings.
        row(screen, "Lobby").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.con).performClick();
        WifiConfiguration open = wifi.getConfiguredNetworks().get(1);
        assertEquals("\"Lobby\"", open.SSID);
        assertTrue(open.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void showsTheProxyOfTheChosenNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration office = new WifiConfiguration();
        office.SSID = "\"Office\"";
        office.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        office.setHttpProxy(ProxyInfo.buildDirectProxy("10.0.0.8", 3128));
        wifi.addNetwork(office);
        ScanResult seen = new ScanResult();
        seen.SSID = "Office";
        seen.BSSID = "00:11:22:33:44:77";
        seen.capabilities = "[ESS]";
        seen.level = -50;
        seen.frequency = 2412;
        shadowOf(wifi).setScanResults(Arrays.asList(seen));

        WiFiCenter screen = Robolectric.buildActivity(WiFiCenter.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen.findViewById(R.id.buttonScan).performClick();
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        row(screen, "Office").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.cbEnableProxy)).isChecked());
        assertEquals("10.0.0.8", ((EditText) dialog.findViewById(R.id.proxyIp)).getText().toString());
        assertEquals("3128", ((EditText) dialog.findViewById(R.id.proxyPort)).getText().toString());
    }

    private static View row(WiFiCenter screen, String ssid) {
        TableLayout table = screen.findViewById(R.id.tl);
        for (int i = 0; i < table.getChildCount(); i++) {
            TextView name = table.getChildAt(i).findViewById(R.id.rowssid);
            if (name != null && ssid.contentEquals(name.getText())) return table.getChildAt(i);
        }
        return null;
    }
}
