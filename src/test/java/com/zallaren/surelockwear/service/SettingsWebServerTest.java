package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.common.SettingsXmlExporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

/** Settings over HTTP: GET serves the page from the assets, POST imports the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SettingsWebServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String exchange(String request) throws Exception {
        Socket socket = null;
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket("127.0.0.1", 8091);
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
        OutputStream out = socket.getOutputStream();
        out.write(request.getBytes("UTF-8"));
        out.flush();
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream response = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            response.write(buffer, 0, n);
        }
        socket.close();
        return response.toString("UTF-8");
    }

    @Test
    public void getServesTheSettingsPageAndPostImportsSettings() throws Exception {
        SettingsStore.init(app);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        SettingsWebServer server = SettingsWebServer.getInstance();
        server.setAssets(app.getAssets());
        server.getServerUrl(app); // starts the server on Wi-Fi, as MainMenu's "Settings over HTTP" does
        try {
            String page = exchange("GET /SurelockSettings.html HTTP/1.0\r\n\r\n");
            assertTrue(page, page.startsWith("HTTP/1.0 200 OK"));
            assertTrue(page.contains("Content-Type: text/html"));
            assertTrue(page.contains("<form method=\"POST\""));
            assertTrue(page.contains("name=\"password\""));

            String body = "settings=" + URLEncoder.encode(SettingsXmlExporter.generateXml(), "UTF-8");
            String refused = exchange("POST /SurelockSettings.html HTTP/1.0\r\nContent-Length: " + body.length()
                    + "\r\n\r\n" + body);
            assertTrue(refused, refused.startsWith("HTTP/1.0 403")); // no admin password

            body += "&password=0000"; // the trial's settings password
            String answer = exchange("POST /SurelockSettings.html HTTP/1.0\r\nContent-Length: " + body.length()
                    + "\r\n\r\n" + body);
            assertTrue(answer, answer.startsWith("HTTP/1.0 200 OK"));
            assertTrue(answer.contains("Settings applied successfully!"));
        } finally {
            server.stop();
        }
    }
}
