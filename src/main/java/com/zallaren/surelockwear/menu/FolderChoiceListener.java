/*
 * Applies a folder picked from the move-to-folder list: the chosen id becomes the app entry's
 * index, its position is reset for the user, and refresh flags for shortcuts and the home screen
 * are raised. folderIds must line up with the names shown, since which indexes it directly.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.common.SureLockHelper;

class FolderChoiceListener implements DialogInterface.OnClickListener
{
    final MoveToFolderClickListener parent;
    final Integer[] folderIds;

    FolderChoiceListener(MoveToFolderClickListener parent, Integer[] folderIds)
    {
        this.parent = parent;
        this.folderIds = folderIds;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        parent.settings.appEntry.index = folderIds[which];
        parent.settings.appEntry.resetPosition(parent.settings.userName);
        ManageShortcuts.refreshPending = true;
        HomeScreen.needsRefresh = true;
        // The path label is optional and is updated only when present.
        if(parent.settings.currentPathView!=null)
            parent.settings.currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(parent.settings.appEntry.index));
        dialog.dismiss();
    }
}
