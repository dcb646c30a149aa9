/*
 * Handler bound to one purchase dialog that reacts to three message codes. Code 2 dismisses the
 * dialog, 790 asks the activity to show its dialog with that id, and 1 stores an activation title
 * and the message text in static fields before showing dialog 788. Each branch logs and swallows
 * its own exceptions, so one failed UI call does not stop the handler.
 */
package com.zallaren.common.ui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

class SurePurchaseDialogHandler extends Handler {

    final SurePurchase purchase;
    final Dialog dialog;

    SurePurchaseDialogHandler(SurePurchase purchase, Dialog dialog) {
        this.purchase = purchase;
        this.dialog   = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {

            case 2:
                try {
                    // The dialog may be null when the handler was built without one.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } catch (Exception ex) {
                    com.zallaren.common.tool.FileLogger.logException(ex);
                }
                break;

            case 790:
                try{
                    purchase.showDialog(790);
                }
                catch(Exception e)
                {
                    com.zallaren.common.tool.FileLogger.logException(e);
                }
                break;
            case 1:
                try {
                    SurePurchase.dialogTitle = purchase.getResources().getString(com.zallaren.common.StringResourceIds.activation);
                    // msg.obj must be a String or null; SurePurchaseDialogShowListener copies
                    // these static values onto the dialog when it shows.
                    SurePurchase.dialogMessage = (String) msg.obj;
                    purchase.showDialog(788);
                }catch(Exception e){
                    com.zallaren.common.tool.FileLogger.logException(e);
                }
                break;
        }
    }
}
