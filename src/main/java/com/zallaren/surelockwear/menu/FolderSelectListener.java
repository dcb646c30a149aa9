/*
 * Applies the folder picked in the chooser dialog. An existing shortcut is moved by rewriting its
 * parent id, while a new shortcut records the id in the screen's folderId. It then flags the
 * shortcut list and home screen for refresh, updates the current-path label, and dismisses the
 * dialog.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.common.SureLockHelper;

class FolderSelectListener implements DialogInterface.OnClickListener {
    final FolderChooserClickListener chooser;
    final Integer[] folderIds;

    FolderSelectListener(FolderChooserClickListener chooser, Integer[] folderIds) {
        this.chooser = chooser;
        this.folderIds = folderIds;
    }

    @Override
    public void onClick(DialogInterface dialog, int item) {
        if (this.chooser.shortcut.shortcut != null) {
            // An existing shortcut keeps its folder id in parentId, and its two positions are reset
            // to -1.
            this.chooser.shortcut.shortcut.parentId = this.folderIds[item].intValue();
            this.chooser.shortcut.shortcut.landPos = -1;
            this.chooser.shortcut.shortcut.portraitPos = -1;
        } else {
            this.chooser.shortcut.folderId = this.folderIds[item];
        }
        ManageShortcuts.refreshPending = true;
        HomeScreen.needsRefresh = true;
        // The path label may be absent, so it is updated only when non-null. The path shown is
        // recomputed from the id that was just stored.
        if (this.chooser.shortcut.currentPathView != null) {
            if (this.chooser.shortcut.shortcut != null) {
                this.chooser.shortcut.currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(this.chooser.shortcut.shortcut.parentId));
            } else {
                this.chooser.shortcut.currentPathView.setText("Current Path: " + SureLockHelper.getFolderPath(this.chooser.shortcut.folderId));
            }
        }
        dialog.dismiss();
    }
}
