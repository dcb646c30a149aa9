/*
 * Declares permission checks and changes. Grant, revoke and request take String arrays of
 * permission names, the single-name queries take one String, and checkPermissionCode takes an int
 * code instead. isReady alone needs no Context.
 */
package com.zallaren.common.policy;

import android.content.Context;

public interface PermissionHelper {
    boolean isReady();
    
    void grantPermissions(Context context,String[] permissions);
    
    void revokePermissions(Context context,String[] permissions);
    
    String[] getPermissions(Context context);
    
    boolean isPermissionRevoked(Context context, String permissionName) ;
    
    boolean isPermissionGranted(Context context, String permissionName);
    
    boolean hasPermission(Context context, String permission);
    
    boolean hasAllPermissions(Context context);
    
    boolean checkPermissionCode(Context context, int PERMISSION_CODE);
    
    void requestPermissions(Context context,String[] permissions);
}
