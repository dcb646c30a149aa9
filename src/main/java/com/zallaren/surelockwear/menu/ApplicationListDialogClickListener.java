/*
 * Dialog button listener that tells the application list to apply its current app selection; the
 * button index is ignored, so any button it is attached to does the same.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class ApplicationListDialogClickListener implements DialogInterface.OnClickListener {
    final ApplicationList applicationList; 
    ApplicationListDialogClickListener(ApplicationList applicationList) {
        this.applicationList = applicationList;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        applicationList.applyAppSelection();
    }
};
