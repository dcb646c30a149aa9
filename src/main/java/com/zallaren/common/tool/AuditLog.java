package com.zallaren.common.tool;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The admin-login audit: one line per unlock by an admin user (time, name, description), in its
 * own file on the external storage, headed by the device info when the file is new.
 */
public final class AuditLog {

    private static String fileName = "AUDIT_LOG.txt";
    private static String deviceInfo = "";

    private AuditLog() {
    }

    public static synchronized void setFileName(String name) {
        if (!CommonUtils.isNullOrEmpty(name)) {
            fileName = name;
        }
    }

    public static synchronized void setDeviceInfo(String info) {
        deviceInfo = info == null ? "" : info;
    }

    public static synchronized void logLogin(String name, String description) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(file, true)) {
            if (file.length() == 0 && !deviceInfo.isEmpty()) {
                writer.append(deviceInfo).append('\n');
            }
            writer.append(time).append(", ").append(name).append(", ").append(description).append('\n');
        } catch (IOException e) {
            FileLogger.logException(e);
        }
    }

    public static void logUser(String name, String description) {
        logLogin(name, description);
    }
}
