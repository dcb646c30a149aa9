/*
 * Reads and writes string values in one named SharedPreferences file opened in multi-process mode,
 * keyed by the caller's key. save commits synchronously, and load returns the supplied default
 * when the key is missing or holds a non-string value.
 */
package com.zallaren.bluetoothmanager.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

public class SharedPrefs {

    public static final String MyPREFERENCES = "MyStoredData" ;

    public static void save(final String key, final String value, final Context context ) {

        if(Looper.myLooper() != null ) {

            // run() is invoked directly, so this body executes on the calling thread and the
            // commit finishes before save returns, just as in the else branch.
            new Thread(){

                public void run() {
                    super.run();
                    SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_MULTI_PROCESS);
                    sharedpreferences.edit().putString(key, value).commit();
                };

            }.run();


        }else {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_MULTI_PROCESS);
            sharedpreferences.edit().putString(key, value).commit();
        }
    }

    public static String load(final String key, final String failsafe, final Context context ) {

        try {
            SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_MULTI_PROCESS);
            return sharedpreferences.getString(key, failsafe);
        }catch(ClassCastException cce) {
            // Stored value is not a string; fall back to the default.
        }

        return failsafe;
    }
}
