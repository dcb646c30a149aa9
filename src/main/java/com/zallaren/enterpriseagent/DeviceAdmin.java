/*
 * Device-admin receiver with two static helpers: one checks whether this receiver is an active
 * device administrator, the other turns that role on or off. toggleAdminActive either opens the
 * system activation screen or removes the admin at once. isAdminActive2 reports the current status
 * and returns false if the policy service is missing or the check throws.
 */
package com.zallaren.enterpriseagent;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zallaren.common.tool.FileLogger;

public final class DeviceAdmin extends DeviceAdminReceiver {

    public final static void toggleAdminActive(Context context) {
        try {
            ComponentName adminCompName = new ComponentName(context, DeviceAdmin.class);
            if (!((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(adminCompName)) {
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminCompName);
                // Activation is not immediate: startActivity only opens the system prompt, so the
                // status stays inactive until the user confirms there.
                context.startActivity(intent);
            } else {
                ((DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(adminCompName);
            }
        } catch (Throwable e) {
            FileLogger.logException(e);
        }
    };
    
    public static boolean isAdminActive2(Context context) {
        boolean status=false;
        try {
            ComponentName adminCompName = new ComponentName(context, DeviceAdmin.class);
            DevicePolicyManager mgr = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (mgr == null) return status;
            status=mgr.isAdminActive(adminCompName);
        }catch(Exception e){
            FileLogger.logException(e);
        }
        return status;
    }

}
