package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zallaren.common.tool.DeviceSettings;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** V5 driver safety: the service follows the location; going faster than the threshold mails an alert. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class DriverSafetyTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void clearMailSettings() {
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
    }

    /** Accepts one SMTP session on a local port and keeps what the client sent. */
    public static Thread smtpSink(final ServerSocket server, final StringBuilder transcript) {
        Thread smtp = new Thread(() -> {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                out.print("220 localhost\r\n");
                out.flush();
                boolean data = false;
                for (String line; (line = in.readLine()) != null; ) {
                    transcript.append(line).append('\n');
                    if (data) {
                        if (line.equals(".")) {
                            data = false;
                            out.print("250 queued\r\n");
                        }
                    } else if (line.startsWith("DATA")) {
                        data = true;
                        out.print("354 go on\r\n");
                    } else if (line.startsWith("QUIT")) {
                        out.print("221 bye\r\n");
                        out.flush();
                        return;
                    } else {
                        out.print("250 ok\r\n");
                    }
                    out.flush();
                }
            } catch (Exception ignored) {
            }
        });
        smtp.start();
        return smtp;
    }

    @Test
    public void drivingFasterThanTheThresholdMailsAnAlert() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        StringBuilder transcript = new StringBuilder();
        Thread smtp = smtpSink(server, transcript);
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));

        SureLockSettings.init(app);
        DeviceSettings settings = ImportExportSettings.settingsProvider;
        settings.setDriveSafetyEnabled(true);
        settings.setEmailAlertForDriverSafety(true);
        settings.setDriverSafetyEmail("admin@localhost");
        settings.setDriverSafetyThreshold(20);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SureLockService service = Robolectric.buildService(SureLockService.class).create().startCommand(0, 1).get();
        try {
            Location fast = new Location(LocationManager.GPS_PROVIDER);
            fast.setSpeed(30f);
            fast.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fast);
            shadowOf(Looper.getMainLooper()).idle();
            smtp.join(10000);
        } finally {
            service.onDestroy();
            server.close();
        }
        String mail = transcript.toString();
        assertTrue(mail, mail.contains("RCPT TO:<admin@localhost>"));
        assertTrue(mail, mail.contains("Driver safety alert"));
    }
}
