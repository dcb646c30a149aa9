package com.zallaren.exceptionhandler;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.common.ui.ImportExportSettings;
import com.zallaren.report.CrashReportBuilder;

import java.io.File;

/**
 * Runs once at startup. It mails the crash text stored by an earlier run, within a per-day mail
 * limit.
 */
class CrashReportSender implements Runnable {

    final ExceptionHandlerApplication app;

    final PackageManager packageManager;

    CrashReportSender(ExceptionHandlerApplication ExceptionHandlerApplication,
            PackageManager packageManager) {
        this.app = ExceptionHandlerApplication;
        this.packageManager = packageManager;
    }

    @Override
    public void run() {
        try {

            // reset the daily mail counter after one day, even when the limit has been reached
            if (ImportExportSettings.settingsProvider != null
                    && (System.currentTimeMillis() - ImportExportSettings.settingsProvider
                            .getTimeForAppCrash()) > 86400000L) {
                ImportExportSettings.settingsProvider
                        .setAutoReportMailCounter(0);
            }

            // Needs a settings provider, stored crash text, and auto-report enabled (one package
            // id always reports). The mail counter must also be below the daily limit.
            if (ImportExportSettings.settingsProvider != null
                    && !CommonUtils.isBlank(ImportExportSettings.settingsProvider.getApplicationCrashed())
                    && (ImportExportSettings.settingsProvider
                            .isAutoReportCrashLog()
                            || ImportExportSettings.settingsProvider.context
                                    .getPackageName().equals(
                                            "com.nixwear"))
                    && (ImportExportSettings.settingsProvider
                            .getAutoReportMailCounter() < ImportExportSettings.settingsProvider
                                    .getNoOfCrashReportMailsPerDay())) {

                if (ImportExportSettings.settingsProvider.context
                        .getPackageName().equals(
                                "com.nixwear")) {
                    // For that package id, a copy is also written as HTML to external storage,
                    // named by the current millis.
                    String fileName = Environment
                            .getExternalStorageDirectory()
                            + "/SureMDMNix_CrashReport_"
                            + System.currentTimeMillis() + ".html";
                    CrashReportBuilder.writeToFile(new File(fileName),
                            ImportExportSettings.settingsProvider.getApplicationCrashed());

                }

                boolean isMailSent = NotificationMailer.sendMail(
                        "crash-report@support.example", "", "",
                        packageManager.getApplicationLabel(app.packageInfo.applicationInfo)
                                .toString() + " Crash Report",
                        ImportExportSettings.settingsProvider.getApplicationCrashed(), true);

                // Cleared whether or not the mail went out, so a failed send is not retried on the
                // next start.
                ImportExportSettings.settingsProvider.setApplicationCrashed("");

                // A counter of 0 marks the first report of a window, and the window starts now.
                if (ImportExportSettings.settingsProvider
                        .getAutoReportMailCounter() == 0) {
                    ImportExportSettings.settingsProvider
                            .setTimeForAppCrash(System.currentTimeMillis());
                }

                // Only successful sends count toward the daily limit.
                if (isMailSent) {
                    ImportExportSettings.settingsProvider
                            .setAutoReportMailCounter(ImportExportSettings.settingsProvider
                                    .getAutoReportMailCounter() + 1);
                }

                // reset the daily mail counter after one day
                if ((System.currentTimeMillis() - ImportExportSettings.settingsProvider
                        .getTimeForAppCrash()) > 86400000L) {
                    // The reset is checked at each start and after a send, not on a timer.
                    // 86400000 ms is 24 h.
                    ImportExportSettings.settingsProvider
                            .setAutoReportMailCounter(0);
                }
            }

        } catch (Exception e) {
            FileLogger.logException(e);
        }

    }
}
