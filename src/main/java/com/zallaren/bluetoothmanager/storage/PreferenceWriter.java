/*
 * A Thread that writes one string under one key into the "MyStoredData" shared preferences, opened
 * in multi-process mode, when run.
 */
package com.zallaren.bluetoothmanager.storage;

import android.content.Context;
import android.content.SharedPreferences;

final class PreferenceWriter extends Thread
{   
    final Context context;
    final String key;
    final String value;
    
    PreferenceWriter(Context context, String key, String value)
    {
        this.context = context;
        this.key = key;
        this.value = value;
    }
    
    @Override
    public void run()
    {
        super.run();
        
        SharedPreferences preferences = context.getSharedPreferences("MyStoredData", Context.MODE_MULTI_PROCESS);
        // commit() writes synchronously, so run() returns only after the value has been stored.
        preferences.edit().putString(this.key, this.value).commit();
    }
}
