package com.dorbenor.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.core.config.AppConfig;
import com.app.core.config.ConfigXml;
import com.dorbenor.client.crypto.PbeCipher;

import java.util.UUID;

public class DxuClient {

    /**
     * Loads the settings XML received from DXU, decrypted with the application key.
     * If no key was stored by register, a new random key is used.
     *
     * @param settings - encrypted dxu XML using key obtained from ctx
     */
    public static AppConfig loadSettings(Context ctx, String settings) {
        String xml = PbeCipher.decrypt(settings, getStoredKey(ctx));
        return ConfigXml.parseConfig(xml);
    }


    private static String getStoredKey(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("DXU_Key", Context.MODE_PRIVATE);
        return pref.getString(ctx.getPackageName() + ":KEY", UUID.randomUUID().toString());
    }

    /**
     * Sends XML data as a response to GET_SETTINGS.
     *
     * @param settings settings to serialize, encrypt and send
     */
    public static void sendSettingsXml(Context ctx, AppConfig settings) {
        Intent i = new Intent("com.datalogic.dxu.plugin.Initiator");
        i.setPackage("com.datalogic.dxu");
        i.putExtra("Action", "GET_SETTINGS_XML");
        i.putExtra("Package", ctx.getPackageName());
        String xml = ConfigXml.toXml(settings);
        i.putExtra("XML", PbeCipher.encrypt(xml, getStoredKey(ctx)));
        ctx.sendBroadcast(i);
    }

    public static boolean isApplySettings(Intent i) {
        return hasAction(i, "APPLY_SETTINGS");
    }

    private static boolean hasAction(Intent i, String actionStr) {
        if (i != null && actionStr != null) {
            Bundle extra = i.getExtras();

            if (extra != null) {
                String action = extra.getString("Action");
                return action != null ? action.equals(actionStr) : false;
            }
        }
        return false;
    }

    public static void register(Context ctx, String receiver) {
        String key = getStoredKey(ctx);
        storeKey(ctx, key); // persist the key, which may have just been generated

        Intent i = new Intent("com.datalogic.dxu.plugin.Initiator");
        i.setPackage("com.datalogic.dxu");
        i.putExtra("Action", "REGISTER");
        i.putExtra("Package", ctx.getPackageName());
        i.putExtra("Receiver", receiver);
        i.putExtra("EncryptionKey", key);
        ctx.sendBroadcast(i);
    }

    public static boolean isGetSettings(Intent i) {
        return hasAction(i, "GET_SETTINGS");
    }

    private static void storeKey(Context ctx, String key) {
        SharedPreferences pref = ctx.getSharedPreferences("DXU_Key", Context.MODE_PRIVATE);
        pref.edit().putString(ctx.getPackageName() + ":KEY", key).commit();
    }

    public static boolean isGetTemplate(Intent i) {
        return hasAction(i, "GET_TEMPLATE");
    }
}
