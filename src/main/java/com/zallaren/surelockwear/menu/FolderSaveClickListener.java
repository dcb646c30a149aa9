/*
 * On click, clears the edited folder's items for the user, rebuilds the home screen, syncs default
 * packages and closes the folder settings screen.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class FolderSaveClickListener implements View.OnClickListener {
    final EditFolderSettings settings;

    FolderSaveClickListener(EditFolderSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // Removal runs before the rebuild, so the rebuild starts from the folder with its items
        // already removed.
        SureLockHelper.removeFolderItems(settings.folder.folderId, settings.userName);
        SureLockHelper.rebuildHomeScreen(settings.folder.folderId, settings.userName);
        SureLockHelper.syncDefaultPackages(SureLockSettings.instance.context);
        settings.finish();
    }
}
