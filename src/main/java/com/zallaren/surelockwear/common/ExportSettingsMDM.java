/*
 * Answers an export request by broadcasting the settings XML to the action named in the request's
 * send-to extra. It acts only when sent-by equals one fixed value. If the settings store is not
 * loaded, it loads it for this call and tears it down afterwards. The XML is generated fresh when
 * the app is the default home screen or no one-time settings are stored; otherwise the stored
 * one-time settings are sent. The request's uuid goes back with the reply so the sender can match
 * them.
 */
package com.zallaren.surelockwear.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;
import com.zallaren.surelockwear.SettingsStore;
import com.zallaren.surelockwear.service.SureLockService;

/**
 * Returns the settingsStore as a string to the MDM
 */
public class ExportSettingsMDM extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The toast appears for every broadcast, before any of the checks below.
            Toast.makeText(context, "SURELOCK: Command Received to export MDM settings", Toast.LENGTH_LONG).show();
            if (intent == null || intent.getExtras() == null)
                return;

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String sentBy = bundle.getString("sent-by");
                String sentTo = bundle.getString("send-to");
                String uuid = bundle.getString("uuid");

                if (!CommonUtils.isNullOrEmpty(sentBy) && sentBy.equals("42GearsNIX")) {
                    // Records whether this call loaded the store, so that only its own loading is
                    // undone later.
                    boolean nullSettingsStore = false;

                    if (SettingsStore.settings == null || SettingsStore.settings.context == null) {
                        SettingsStore.init(context);
                        nullSettingsStore = true;
                    }

                    if (SettingsStore.packageManager == null) {
                        SettingsStore.packageManager = context.getPackageManager();
                    }

                    String xml = SureLockUtils.isDefaultHomeScreen(context) || CommonUtils.isNullOrEmpty(SettingsStore.getOnetimeSettings(context)) ?
                            SettingsXmlExporter.generateXml() : SettingsStore.getOnetimeSettings(context);

                    // Closes the database and clears the settings only when this call created
                    // them, leaving an already-loaded store untouched.
                    if (nullSettingsStore) {
                        SureLockService.getDatabase().close();
                        SettingsStore.settings = null;
                    }

                    // The send-to value becomes the reply's action.
                    Intent i = new Intent(sentTo);
                    i.putExtra("uuid", uuid);
                    i.putExtra("xml", xml);
                    context.sendBroadcast(i);
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and no reply is sent.
            FileLogger.logException(ex);
        }
    }
}
