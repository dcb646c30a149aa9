/*
 * On click, rebuilds the home screen for the edited folder and user, syncs default packages
 * through the shared settings context, then closes the folder settings screen.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

class FolderApplyClickListener implements View.OnClickListener {
    final EditFolderSettings settings;

    FolderApplyClickListener(EditFolderSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        SureLockHelper.rebuildHomeScreen(settings.folder.folderId, settings.userName);
        SureLockHelper.syncDefaultPackages(SureLockSettings.instance.context);
        // Finishing last means the screen closes only after both calls return.
        settings.finish();
    }
}
