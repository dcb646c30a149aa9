package com.zallaren.common.tool;

import android.database.sqlite.SQLiteOpenHelper;

import com.zallaren.common.ui.ImportExportSettings;

/**
 * Auto import: while enabled, reads the auto-import source every given number of minutes (source
 * 0: the settings file, 1: the cloud id), within the scheduled hours when a schedule is set, and
 * imports it when it differs from the settings it imported last (AutoImportCheckSum).
 * isImportInProgress2 stays true from such an import until its settings have been applied.
 */
public final class AutoImportThread extends Thread {

    private static AutoImportThread instance = null;
    private static volatile boolean importInProgress = false;

    private final DeviceSettings settings;
    private final long periodMillis;
    private volatile boolean running = true;

    private AutoImportThread(DeviceSettings settings, int minutes) {
        super("AutoImportThread");
        this.settings = settings;
        this.periodMillis = Math.max(1, minutes) * 60000L;
    }

    /**
     * Replaces any running auto import. db is the database the imports write to; the importer
     * opens it itself. Returns false when there are no settings to read the source from.
     */
    public static synchronized boolean enable(DeviceSettings settings, SQLiteOpenHelper db, int minutes) {
        disable();
        if (settings == null) {
            return false;
        }
        instance = new AutoImportThread(settings, minutes);
        instance.start();
        return true;
    }

    public static synchronized void disable() {
        if (instance != null) {
            instance.running = false;
            instance.interrupt();
            instance = null;
        }
    }

    public static boolean isImportInProgress2() {
        return importInProgress;
    }

    public static void setImportInProgress2(boolean inProgress) {
        importInProgress = inProgress;
    }

    private void importOnce() {
        String xml = settings.getAutoImportSource() == 1
                ? CloudSettings.importSettings(settings.getAutoImportCloudId(), settings.context, settings, false)
                : CommonUtils.readConfigFile(settings.getAutoImportFilePath(ImportExportSettings.defaultFileName));
        if (CommonUtils.isBlank(xml)) {
            return;
        }
        String checkSum = CommonUtils.sha512Hex(xml);
        if (checkSum.equals(settings.getAutoImportCheckSum())) {
            return;
        }
        FileLogger.logMessage("Auto import: new settings found");
        importInProgress = true;
        StatusCode result = settings.importSettings(xml, false);
        if (result == StatusCode.SUCCESS) {
            settings.setAutoImportCheckSum(checkSum);
        } else {
            importInProgress = false;
        }
    }

    @Override
    public void run() {
        while (running && this == instance) {
            try {
                if (CommonUtils.isWithinImportSchedule(settings.isScheduleAutoImport(),
                        settings.getScheduleAutoImportStart(), settings.getScheduleAutoImportEnd())) {
                    importOnce();
                }
                Thread.sleep(periodMillis);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                FileLogger.logException(e);
            }
        }
    }
}
