/*
 * Asks a remote service for a download link keyed on a hash of the platform package's first
 * signature, and shows a reboot prompt. checkSignature hands the hash to HashCheckRunnable on a
 * new thread, and HashCheckCallback later stores any returned link in the shared static
 * downloadLink. showRebootDialog either records the reboot state straight away or shows a dialog
 * whose buttons go to RebootClickListener and CancelClickListener.
 */
package com.zallaren.enterpriseagent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.zallaren.common.policy.Callback;
import com.zallaren.common.tool.CommonUtils;
import com.zallaren.common.tool.FileLogger;

public class AgentHelper {

    /**
     * Shared static state, written by HashCheckCallback after a response whose ResponseResult is
     * "true". Until that happens, every checkSignature call starts another lookup thread.
     */
    public static String downloadLink;

    // While no download link is known, requests one keyed by the hash of the platform signature
    public static void checkSignature(Context context) {
        try {
            // Once a non-blank link is stored, later calls return at once, with no package lookup
            // and no thread.
            if (!CommonUtils.isBlank(downloadLink)) {
                return;
            }

            PackageInfo pInfo = context.getPackageManager().getPackageInfo("android",
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = pInfo.signatures;

            // An empty signature array starts no request, and only the first signature is hashed.
            if (0 < signatures.length) {
                Signature signature = signatures[0];
                int hashcode = signature.hashCode();
                FileLogger.logMessage("hashcode" + signature.hashCode());

                // The request runs on its own thread so the caller never waits on it. Each
                // qualifying call starts a separate thread, and nothing prevents them overlapping.
                Thread hashThread = new Thread(new HashCheckRunnable(hashcode));
                hashThread.start();
            }
        } catch (Throwable t) {
            // Catching Throwable means a missing package, a null array or any error is only logged
            // and never reaches the caller.
            FileLogger.logException(t);
        }
    }

    /**
     * Returns true only when the dialog is shown.
     */
    public static boolean showRebootDialog(Context context, boolean state, boolean showMessage, String title, String message, IAgentService service, Callback callback) {
        try {
            if (service == null) {
                return false;
            }
            // Either showMessage is false or the service's serial number equals "true" in any case
            // (for example "TRUE"). In both cases the state is applied with no dialog and the
            // method reports false.
            if (!showMessage || isTrueString(service.getSerialNumber())) {
                service.setRebootRequired(state);
                return false;
            }
            DialogInterface.OnClickListener rebootListener = new RebootClickListener(service, state);
            DialogInterface.OnClickListener cancelListener = new CancelClickListener(callback);

            // Making the dialog non-cancelable rules out dismissing it with Back or a touch
            // outside, so one of the two buttons must be pressed. If create or show fails, the
            // catch below logs it and the method returns false.
            AlertDialog alert = new AlertDialog.Builder(context).setTitle(title)
                    .setMessage(message).setCancelable(false)
                    .setPositiveButton("Reboot Now", rebootListener)
                    .setNegativeButton("Do it later", cancelListener).create();

            alert.show();
            return true;
        } catch (Exception e) {
            FileLogger.logException(e);
        }
        return false;
    }

    /**
     * equalsIgnoreCase returns false for null, so a null value counts as not true.
     */
    public static boolean isTrueString(String value) {
        return String.valueOf(true).equalsIgnoreCase(value);
    }
}
