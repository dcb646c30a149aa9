package com.zallaren.common.tool;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends notification mails (exit notices, analytics exports, driver-safety alerts, crash reports) over SMTP with
 * JavaMail. The server and sender come from the JavaMail settings mail.smtp.host, mail.smtp.port and mail.from
 * (system properties; JavaMail's defaults are localhost, port 25). Failures are logged and reported as false.
 */
public final class NotificationMailer {

    private NotificationMailer() {
    }

    /** Sends body to the comma-separated recipients; cc and bcc may be null or empty. */
    public static boolean sendMail(String to, String cc, String bcc, String subject, String body, boolean isHtml) {
        return send(to, cc, bcc, subject, body, isHtml, null, null);
    }

    /** Sends a plain-text body with the file attached under fileName. */
    public static boolean sendMailWithAttachment(String to, String subject, String body, File file, String fileName) {
        return send(to, null, null, subject, body, false, file, fileName);
    }

    private static boolean send(String to, String cc, String bcc, String subject, String body, boolean isHtml,
            File file, String fileName) {
        if (isBlank(to)) {
            return false;
        }
        try {
            Properties props = new Properties();
            props.putAll(System.getProperties());
            MimeMessage message = new MimeMessage(Session.getInstance(props));
            message.setFrom();
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            if (!isBlank(cc)) {
                message.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc));
            }
            if (!isBlank(bcc)) {
                message.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc));
            }
            message.setSubject(subject, "UTF-8");
            message.setSentDate(new Date());
            MimeBodyPart text = new MimeBodyPart();
            text.setText(body == null ? "" : body, "UTF-8", isHtml ? "html" : "plain");
            Multipart content = new MimeMultipart();
            content.addBodyPart(text);
            if (file != null) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.setDataHandler(new DataHandler(new FileDataSource(file)));
                attachment.setFileName(fileName != null ? fileName : file.getName());
                content.addBodyPart(attachment);
            }
            message.setContent(content);
            Transport.send(message);
            return true;
        } catch (Exception e) {
            FileLogger.logException(e);
            return false;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
