/*
 * Saves and loads string values in the "MyStoredData" shared preferences file, opened in
 * multi-process mode, using a key and a Context from the caller.
 */
package com.zallaren.bluetoothmanager.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

public class SharedPrefs 
{       
    public static void savePreference(String key, String value, Context context)
    {
        // On a thread with a Looper the write goes through PreferenceWriter, but run() is called
        // directly rather than start(), so it still runs on the calling thread.
        if(Looper.myLooper() != null)
        {
            new PreferenceWriter(context, key, value).run();
        }
        else 
        {
            SharedPreferences preferences = context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS);
            preferences.edit().putString(key, value).commit();
        }
    }
    
    public static String loadPreference(String key, String defaultValue, Context context)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS);
            // A missing key returns defaultValue straight from getString; a non-string stored
            // value throws ClassCastException.
            return preferences.getString(key, defaultValue);
        }
        
        catch (ClassCastException e) 
        {
            // stored value is not a string; fall back to the default
        }
        
        return defaultValue;
    }
}
