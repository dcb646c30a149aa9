/*
 * Offers the folders in settings.pathData as a single-choice dialog, where index 0 holds the names
 * and index 1 the matching folder ids; FolderChoiceListener applies the choice.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.view.View;

import com.zallaren.surelockwear.R;

class MoveToFolderClickListener implements View.OnClickListener
{
    final ApplicationSettings settings;

    MoveToFolderClickListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public void onClick(View v)
    {
        String[] names =(String[])settings.pathData[0];
        Integer[] ids = (Integer[])settings.pathData[1];
        // With one name or fewer, no dialog is shown.
        if(names.length>1){
            // idx stays -1 when the entry's current index is not among the ids, which shows the
            // list with nothing preselected.
            int idx = -1;
            for (int i = 0; i < ids.length; i++) {
                if(ids[i] == settings.appEntry.index){
                    idx = i;
                    break;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(settings);
            builder.setTitle("Move to folder");

            builder.setSingleChoiceItems(names, idx, new FolderChoiceListener(this, ids));
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
}
