/*
 * On the dialog's confirm button, rebuilds the home screen for the edited folder and user, then
 * closes the folder settings screen, without syncing default packages.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.common.SureLockHelper;

class FolderConfirmClickListener implements DialogInterface.OnClickListener {

    final EditFolderSettings settings;

    FolderConfirmClickListener(EditFolderSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SureLockHelper.rebuildHomeScreen(settings.folder.folderId, settings.userName);
        settings.finish();
    }
}
