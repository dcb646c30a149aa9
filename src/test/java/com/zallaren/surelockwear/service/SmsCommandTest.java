package com.zallaren.surelockwear.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zallaren.surelockwear.SureLockApplication;
import com.zallaren.surelockwear.SureLockSettings;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** SMS commands: the reset password sets a new device password; a short command is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SureLockApplication.class)
public class SmsCommandTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A GSM SMS-DELIVER PDU from a national number, text in UCS-2. */
    private static byte[] pdu(String from, String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] {0x42, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00});
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        return pdu.toByteArray();
    }

    /** One SMS, in as many parts as texts are given. */
    private void receiveSms(String... texts) throws Exception {
        Object[] pdus = new Object[texts.length];
        for (int i = 0; i < texts.length; i++) pdus[i] = pdu("5551234", texts[i]);
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(app.getPackageName())
                .putExtra("pdus", pdus).putExtra("format", "3gpp"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetPasswordSmsChangesTheDevicePasswordAndAShortCommandIsRefused() throws Exception {
        SureLockSettings.init(app);
        SureLockSettings.setEnableSMSCommand(true);
        SureLockSettings.setSmsCommandPassword("secret");
        SureLockSettings.setResetOtp("123456");

        receiveSms("surelock$pwd");
        assertEquals("123456", SureLockSettings.instance.getString2("ResetOtp", null));

        receiveSms("surelock$pwd$secret$dpwd$4321");
        assertEquals("", SureLockSettings.instance.getString2("ResetOtp", null));
    }

    @Test
    public void aCommandThatArrivesInTwoPartsIsReadWhole() throws Exception {
        SureLockSettings.init(app);
        SureLockSettings.setEnableSMSCommand(true);
        SureLockSettings.setSmsCommandPassword("secret");
        SureLockSettings.setResetOtp("123456");

        receiveSms("surelock$pwd$sec", "ret$dpwd$4321");
        assertEquals("", SureLockSettings.instance.getString2("ResetOtp", null));
    }
}
