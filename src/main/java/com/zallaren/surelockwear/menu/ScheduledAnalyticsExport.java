/*
 * Timer task that, when enabled in settings, writes all analytics as a timestamped CSV to the
 * stored export folder or the external storage root, optionally mails it, optionally clears the
 * database, and then schedules the next run. Settings are read under an empty user name from the
 * first context, while the second context is used only for the device IMEI in the mail body.
 */
package com.zallaren.surelockwear.menu;

import android.content.Context;
import android.os.Environment;

import com.zallaren.common.analytics.AnalyticsDatabase;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.common.tool.NotificationMailer;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.common.SureLockHelper;
import com.zallaren.surelockwear.service.SureLockService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimerTask;

final class ScheduledAnalyticsExport extends TimerTask
{
    final Context settingsContext;
    final Context deviceContext;

    ScheduledAnalyticsExport(Context context, Context context1) {
        this.settingsContext = context;
        this.deviceContext = context1;
    }
    
    @Override
    public void run() {
          
        FileLogger.logMessage("it's time for schedule analytics export check");
        // Any failure below, including one in mailing or clearing, is caught and logged, and the
        // next run is then not scheduled.
        try
        {
            if(DeviceSettings.isAnalyticsScheduleExp(settingsContext, ""))
            {
                if(!SureLockHelper.isPreventSuspendSetForWeekSlot())
                {
                    // Returning here also skips the rescheduling at the end.
                    return;
                }
                String CSV_FILE_NAME_FORMAT = "ddMMyyyy_HHmmss";
                File file;

                // The name is the prefix plus day, month, year, an underscore, then hours, minutes
                // and seconds in the default locale, followed by ".csv".
                String exportFile_str = "SureLock_Analytics_" + new SimpleDateFormat(CSV_FILE_NAME_FORMAT).format(Calendar.getInstance().getTime()) + ".csv";

                // The "noPathSpecified" marker means no folder was chosen, so the external storage
                // root is used instead.
                if(!"noPathSpecified".equals(DeviceSettings.getAnalyticsFileStoragePath(settingsContext,"")))
                {
                    file = new File(DeviceSettings.getAnalyticsFileStoragePath(settingsContext,""),exportFile_str);
                }
                else
                {
                    file = new File(Environment.getExternalStorageDirectory(), exportFile_str);
                }
                
                FileLogger.logMessage("Exporting Analytics To File: " + file.getAbsolutePath());	
                CommonUtils.writeFile(file.getAbsolutePath(), AnalyticsSettings.buildCsvExport());
                FileLogger.logMessage("Exporting Analytics To File: " + file.getAbsolutePath() +" Done!!!");	

                if(DeviceSettings.isAnalyticsScheduleExpToMail(settingsContext,""))
                {
                    NotificationMailer.sendMailWithAttachment(DeviceSettings.getRecepientEmailAddress(settingsContext, ""), "SureLock Analytics",
                            "Surelock Analytics for the device with IMEI: "+ CommonUtils.getImei(deviceContext) ,file,exportFile_str);
                }

                // Clearing comes only after the CSV has been built and written.
                if(DeviceSettings.isAnalyticsClearAfterExp(settingsContext,"")) {
                    FileLogger.logMessage("Clearing analytics data after schedule Export" );
                    AnalyticsDatabase.deleteAll(SureLockService.getDatabase().getWritableDatabase());
                }
                // The export time is read again here, so a changed time takes effect for the next
                // run.
                AnalyticsSettings.scheduleExportAt(settingsContext,DeviceSettings.getAnalyticsExportAt(settingsContext, ""));
            }
            
        }
        catch (Throwable throwable)
        {
            FileLogger.logException(throwable);
        }
        
        
    }
}
