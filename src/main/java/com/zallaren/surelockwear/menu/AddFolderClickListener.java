/*
 * Handles the confirm button of a new-folder dialog by reading the typed title. A non-empty title
 * makes it load the user's launch items, add a folder item under a freshly generated id and store
 * that folder's parent, title and, at the admin root, a default password. It then flags the app
 * list and home screen for refresh and saves the set back; an empty title only shows a toast.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.zallaren.common.tool.CommonUtils;
import com.zallaren.surelockwear.DeviceSettings;
import com.zallaren.surelockwear.HomeScreen;
import com.zallaren.surelockwear.LaunchItem;
import com.zallaren.surelockwear.R;
import com.zallaren.surelockwear.SureLockSettings;
import com.zallaren.surelockwear.common.SureLockHelper;

import java.util.Set;

class AddFolderClickListener implements DialogInterface.OnClickListener {

    final AllowedAppList list;

    final EditText input;
    AddFolderClickListener(AllowedAppList listClass, EditText inputValue) {
        super();
        list = listClass;
        input = inputValue;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = input.getText().toString();

        if (!CommonUtils.isNullOrEmpty(title)) {
            Set<LaunchItem> launchItems = SureLockHelper.loadItemsFromPrefs(list, list.userName);
            // The id is FOLDER$ followed by LaunchItem's next folder id, so a return of 3 gives
            // FOLDER$3; the settings calls below are keyed by this exact string.
            String fileName = "FOLDER$" + LaunchItem.nextFolderId();
            launchItems.add(new LaunchItem(fileName, "", list.userName));
            DeviceSettings.setParentId(SureLockSettings.settings.context, list.userName, fileName, list.folderId);
            DeviceSettings.setTitleFor(SureLockSettings.settings.context, list.userName, fileName, title);
            if (list.isAtAdminRoot()) {
                DeviceSettings.setPasswordFor(SureLockSettings.settings.context, list.userName, fileName, "0000");
            }
            // These flags are set before saving so both the list and the home screen rebuild from
            // the updated items.
            AllowedAppList.appsChanged = true;
            HomeScreen.needsRefresh = true;
            SureLockHelper.persistItems(list.userName, launchItems);
        } else {
            Toast.makeText(list.getApplicationContext(), list.getResources().getString(R.string.empty_folder_summary), Toast.LENGTH_SHORT).show();

        }
    }
}
