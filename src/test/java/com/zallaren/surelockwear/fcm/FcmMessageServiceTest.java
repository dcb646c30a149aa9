package com.zallaren.surelockwear.fcm;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.LicenseChecker;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** V12: a push message with an activation code activates with the licence server, which refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class FcmMessageServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushedActivationCodeGoesToTheLicenceServerAndTheTrialStays() throws Exception {
        SureLockSettings.init(app);
        SettingsStore.init(app);
        final LinkedBlockingQueue<String> requests = new LinkedBlockingQueue<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI() + " " + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] refusal = "<Response><ResponseResult>false</ResponseResult><ResponseMessage>Refused</ResponseMessage></Response>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, refusal.length);
            OutputStream body = exchange.getResponseBody();
            body.write(refusal);
            body.close();
        });
        server.start();
        try {
            Files.write(new File(Environment.getExternalStorageDirectory(), "kernel.sys").toPath(),
                    ("http://127.0.0.1:" + server.getAddress().getPort() + "/").getBytes());
            FcmMessageService.lastActivationTime = -1;
            Robolectric.buildService(FcmMessageService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("ActivationCode", "PUSH-CODE-42")).create().startCommand(0, 1);
            String request = requests.poll(10, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("/activatedevice.ashx") && request.contains("PUSH-CODE-42"));
            Thread.sleep(500);
        } finally {
            server.stop(0);
        }
        assertTrue(LicenseChecker.verifyStoredKey());
    }
}
