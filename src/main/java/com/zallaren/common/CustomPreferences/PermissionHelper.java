/*
 * Static helpers that each ask for one runtime permission, storage write or phone state, from the
 * activity passed as context. On API 23 and later, when the permission is not granted, they either
 * fire the system request or, if DeviceSettings disallows requests, show a toast when notification
 * is wanted or the caller is UI. On earlier versions, and when the permission is already held,
 * they do nothing.
 */
package com.zallaren.common.CustomPreferences;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zallaren.common.R;
import com.zallaren.common.tool.DeviceSettings;

public class PermissionHelper {

	private static String[] pendingPermissions = new String[2];
	private static Activity activity = null;
	
	public static void requestStoragePermission(Context context,boolean isRequiredFromUi) {
		try {
			// The context must be an Activity; any other context fails this cast, which is caught
			// and printed, and nothing is requested.
			Activity activity = (Activity)context;
			// Greater than 22 means API 23 or later, the first level with runtime permission
			// requests.
			if (Build.VERSION.SDK_INT > 22
					&& ContextCompat.checkSelfPermission(context,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				if (DeviceSettings.canRequestPermissions()) {
					// The result comes back to the activity's permission-result callback with
					// request code 200, the same code the phone-state request uses.
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
				} else if(DeviceSettings.shouldNotifyMissingPermission() || isRequiredFromUi){
					Toast.makeText(activity, context.getString(R.string.storagePermission), Toast.LENGTH_SHORT).show();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


    public static void requestPhoneStatePermission(Context context,boolean isRequiredFromUi) {

        try {
            Activity activity = (Activity)context;
            // Same flow as the storage request, checked against the phone-state permission.
            if (Build.VERSION.SDK_INT > 22
                    && ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                if (DeviceSettings.canRequestPermissions()) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 200);
                } else if(DeviceSettings.shouldNotifyMissingPermission() || isRequiredFromUi){
                    Toast.makeText(activity, context.getString(R.string.storagePermission), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
