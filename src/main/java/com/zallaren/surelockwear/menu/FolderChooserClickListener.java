/*
 * Opens a single-choice folder dialog for the shortcut screen, using the folder titles and ids
 * stored side by side in pathInfo. The dialog appears only when there is more than one title. The
 * preselected entry is the index whose id equals an existing shortcut's parentId, or the first
 * entry for a new shortcut. The pick is handled by FolderSelectListener.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.view.View;

import com.zallaren.surelockwear.R;

class FolderChooserClickListener implements View.OnClickListener {
    final CreateShortcut shortcut;

    FolderChooserClickListener(CreateShortcut shortcut) {
        this.shortcut = shortcut;
    }

    @Override
    public void onClick(View v) {
        String[] folderTitles = (String[]) this.shortcut.pathInfo[0];
        Integer[] folderIds = (Integer[]) this.shortcut.pathInfo[1];
        if (folderTitles.length > 1) {
            // Stays -1 when an existing shortcut's parent id matches no folder id, so the dialog
            // opens with no item checked.
            int selectedFolder = -1;
            int i = 0;
            while (true) {
                if (i >= folderIds.length) {
                    break;
                } else if (this.shortcut.shortcut != null) {
                    if (folderIds[i].intValue() == this.shortcut.shortcut.parentId) {
                        selectedFolder = i;
                        break;
                    }
                } else {
                    // a new shortcut preselects the first folder
                    selectedFolder = 0;
                }
                i++;
            }
            AlertDialog.Builder ad = new AlertDialog.Builder(this.shortcut);
            ad.setTitle("Move to folder");
            ad.setSingleChoiceItems(folderTitles, selectedFolder, new FolderSelectListener(this, folderIds));
            ad.setNegativeButton(R.string.cancel, null);
            ad.show();
        }
    }
}
