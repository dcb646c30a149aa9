package com.zallaren.common.tool;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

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
        Thread smtp = new Thread() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(10000);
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
            }
        };
        smtp.start();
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
