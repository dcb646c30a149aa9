/*
 * Applies the folder picked in the move-to-folder list to the shortcut being edited, saves it, and
 * flags ManageShortcuts and HomeScreen for a refresh. The choice index i maps into folderIds,
 * which is parallel to the folder names shown in the list.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.common.SureLockHelper;

class MoveToFolderChoiceListener implements DialogInterface.OnClickListener {
    private final MoveToFolderClickListener2 parentListener;
    private final Integer[] folderIds;

    MoveToFolderChoiceListener(MoveToFolderClickListener2 parentListener1, Integer[] folderIds1) {
        this.parentListener = parentListener1;
        this.folderIds = folderIds1;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.parentListener.shortcutSettings.shortcut.parentId = this.folderIds[i];
        // Positions from the old folder are cleared to -1 before saving, so saveToDatabase stores
        // the new parent and the reset positions together.
        this.parentListener.shortcutSettings.shortcut.landPos = -1;
        this.parentListener.shortcutSettings.shortcut.portraitPos = -1;
        this.parentListener.shortcutSettings.shortcut.saveToDatabase();
        ManageShortcuts.refreshPending = true;
        HomeScreen.needsRefresh = true;
        // currentPathView may be null; when it exists it shows the new folder path returned by
        // SureLockHelper.getFolderPath.
        if (this.parentListener.shortcutSettings.currentPathView != null) {
            this.parentListener.shortcutSettings.currentPathView
                    .setText("Current Path: " + SureLockHelper.getFolderPath(this.parentListener.shortcutSettings.shortcut.parentId));
        }
        dialogInterface.dismiss();
    }
}
