package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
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

/** Driver safety: the service follows the location; going faster than the threshold mails an alert. */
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

        SureLockService service = startAndDriveFast();
        try {
            smtp.join(10000);
        } finally {
            service.onDestroy();
            server.close();
        }
        String mail = transcript.toString();
        assertTrue(mail, mail.contains("RCPT TO:<admin@localhost>"));
        assertTrue(mail, mail.contains("Driver safety alert"));
    }

    /** The service runs with mail alerts above 20; the device stands, then reports a speed of 30. */
    private SureLockService startAndDriveFast() {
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
        for (int fix = 0; fix < 2; fix++) {             // a fix at rest, then one at 30, 10 s later
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setSpeed(fix * 30f);
            location.setTime(System.currentTimeMillis() - 10000 + fix * 10000);
            location.setElapsedRealtimeNanos(fix * 10_000_000_000L);
            shadowOf(locations).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return service;
    }

    @Test
    public void aConnectivityChangeResendsOnlyAnAlertThatFailed() throws Exception {
        System.setProperty("mail.smtp.host", "127.0.0.1");
        ServerSocket down = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("mail.smtp.port", String.valueOf(down.getLocalPort()));
        down.close();                                   // no mail server answers: the alert fails
        SureLockService service = startAndDriveFast();
        try {
            awaitMailThreads();
            String resent = connectivityChangeMail();
            assertTrue(resent, resent.contains("could not be sent"));              // the stored failure is resent,
            assertTrue(resent, resent.matches("(?s).*sent, at:\\s+\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d<.*")); // with the alert's time
            awaitMailThreads();
            assertEquals("", connectivityChangeMail());                          // delivered: nothing more
        } finally {
            service.onDestroy();
        }
    }

    @Test
    public void theNextAlertAlsoCarriesTheTimeOfAnAlertThatFailed() throws Exception {
        System.setProperty("mail.smtp.host", "127.0.0.1");
        ServerSocket down = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        System.setProperty("mail.smtp.port", String.valueOf(down.getLocalPort()));
        down.close();                                   // no mail server answers: the first alert fails
        SureLockService service = startAndDriveFast();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            awaitMailThreads();
            server.setSoTimeout(10000);
            StringBuilder transcript = new StringBuilder();
            Thread smtp = smtpSink(server, transcript);
            System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (int fix = 2; fix < 4; fix++) {          // slows down, then 30 again: a second alert, sent
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setSpeed((fix - 2) * 30f);
                location.setTime(System.currentTimeMillis() + (fix - 1) * 10000);
                location.setElapsedRealtimeNanos(fix * 10_000_000_000L);
                shadowOf(locations).simulateLocation(location);
                shadowOf(Looper.getMainLooper()).idle();
            }
            smtp.join(10000);
            String mail = transcript.toString();
            assertTrue(mail, mail.matches("(?s).*at:\\s*\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\s+\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d<.*"));
        } finally {
            service.onDestroy();
        }
    }

    /** Broadcasts a connectivity change and returns what a local SMTP server was sent within 3 s. */
    private String connectivityChangeMail() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(3000);
            StringBuilder transcript = new StringBuilder();
            Thread smtp = smtpSink(server, transcript);
            System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            smtp.join(10000);
            return transcript.toString();
        }
    }

    private static void awaitMailThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof DriverSafetyEmailThread || thread instanceof FailedDriverSafetyEmailThread)
                thread.join(10000);
    }
}
