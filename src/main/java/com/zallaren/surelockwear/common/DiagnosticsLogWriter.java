/*
 * Background thread that, unless silent, posts a notification text to the service handler, then
 * appends one formatted line to a diagnostics log on external storage. The log is written only
 * when diagnostics logging is on, title and message are non-null, and storage is mounted. A file
 * over the configured size limit is deleted and started fresh. Failures are logged rather than
 * thrown.
 */
package com.zallaren.surelockwear.common;

import android.os.Environment;
import android.os.Message;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

final class DiagnosticsLogWriter extends Thread {
    final String message;
    final String title;
    final String details;
    final boolean silent;

    DiagnosticsLogWriter(boolean silent, String title, String message, String details) {
        this.silent = silent;
        this.title = title;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        if (!silent) {
            Message m = new Message();
            // The check ignores case, and the (?i) flag makes the replacement match the same way;
            // quoteReplacement keeps any $ or backslash in the title or message literal. For
            // example, the template "Blocked: %APP%" with title "Maps" and message "x" gives
            // "Blocked: Maps\nx".
            if (StringUtils.containsIgnoreCase(SureLockSettings.getNotificationMessage(), "%app%")) {
                m.obj = SureLockSettings.getNotificationMessage().replaceAll("(?i)" + "%app%", Matcher.quoteReplacement(title + "\n" + message));
            } else
                m.obj = SureLockSettings.getNotificationMessage();
            m.arg1 = 1;
            SureLockService.handler.sendMessage(m);
        }

        if (!SureLockSettings.isDiagnosticsLogEnabled() || (title == null) || (message == null))
            return;

        boolean isSdCardPresent = false;
        String sdCardLogFilename = "surelock.diagnostics_log.txt";
        File logFile = null;

        isSdCardPresent = (android.os.Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED));

        if (!isSdCardPresent)
            return;
        logFile = new File(Environment.getExternalStorageDirectory(), sdCardLogFilename);
        // The limit is in kilobytes: with a limit of 100, the file is deleted once it exceeds
        // 102400 bytes.
        if (logFile.exists() && (logFile.length() > (SureLockSettings.appConfig.getMaxLogSizeKb() * 1024))) {
            logFile.delete();
        }

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                FileLogger.logException(e);
            }
        }

        // Checked again because createNewFile above may have failed and only been logged.
        if (logFile.exists() && logFile.canWrite() && logFile.isFile()) {

            BufferedWriter buf = null;
            try {
                // The true argument opens the file in append mode, so earlier entries are kept.
                buf = new BufferedWriter(new FileWriter(logFile, true));
                buf.append(SureLockHelper.formatLogLine(silent, title, message, details));
                buf.newLine();
            } catch (Exception ex) {
                FileLogger.logException(ex);
            } finally {
                CommonUtils.closeQuietly(buf);
            }
        } // end if
    }
};
