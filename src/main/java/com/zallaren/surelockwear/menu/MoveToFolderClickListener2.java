/*
 * Shows a single-choice list of folders for the shortcut open in ShortcutSettings, with the
 * current folder pre-selected, and passes the choice to MoveToFolderChoiceListener. storagePaths
 * holds two parallel arrays: folder names at index 0 and folder ids at index 1.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.view.View;

import com.zallaren.surelockwear.R;

class MoveToFolderClickListener2 implements View.OnClickListener {
    final ShortcutSettings shortcutSettings;

    MoveToFolderClickListener2(ShortcutSettings shortcutSettings) {
        this.shortcutSettings = shortcutSettings;
    }

    public void onClick(View view) {
        String[] folderNames = (String[]) this.shortcutSettings.storagePaths[0];
        Integer[] folderIds = (Integer[]) this.shortcutSettings.storagePaths[1];
        // A list with one name or none opens no dialog.
        if (folderNames.length > 1) {
            int i = 0;
            // checkedIndex stays -1, which selects no row, when no id matches parentId. For
            // example, ids {0, 5, 9} with parentId 5 give 1.
            int checkedIndex = -1;
            while (true) {
                if (i >= folderIds.length) {
                    break;
                } else if (folderIds[i].intValue() == this.shortcutSettings.shortcut.parentId) {
                    checkedIndex = i;
                    break;
                } else {
                    i++;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.shortcutSettings);
            builder.setTitle("Move to folder");
            builder.setSingleChoiceItems(folderNames, checkedIndex, new MoveToFolderChoiceListener(this, folderIds));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
