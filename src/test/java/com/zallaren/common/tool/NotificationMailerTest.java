package com.zallaren.common.tool;

import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

/** Notification mails go out through JavaMail to the SMTP server that the mail.smtp settings name. */
public class NotificationMailerTest {

    @After
    public void clearSettings() {
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.from");
    }

    @Test
    public void sendsMailToConfiguredSmtpServer() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(10000);
        final StringBuilder transcript = new StringBuilder();
        Thread smtp = com.zallaren.surelockwear.service.DriverSafetyTest.smtpSink(server, transcript);
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(server.getLocalPort()));
        System.setProperty("mail.from", "device@localhost");

        boolean sent = NotificationMailer.sendMail("admin@localhost", "", null, "Exit notice", "Kiosk exited", true);
        smtp.join(10000);
        server.close();

        assertTrue(sent);
        String mail = transcript.toString();
        assertTrue(mail, mail.contains("RCPT TO:<admin@localhost>"));
        assertTrue(mail, mail.contains("Subject: Exit notice"));
        assertTrue(mail, mail.contains("Kiosk exited"));
    }
}
