/*
 * Applies the child-window dialog's choices when it is confirmed. Index 0 of choiceItems and
 * checkedItems is a select-all entry and is skipped. The name of each unchecked entry from 1 on
 * replaces the contents of allowedChildWins, and then updateChildWinsStatus runs.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zallaren.surelockwear.R;

import java.util.ArrayList;
import java.util.List;

class ChildWindowsConfirmListener implements DialogInterface.OnClickListener
{
    final ApplicationSettings settings;

    ChildWindowsConfirmListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        List<String> childWindowsDisabled = new ArrayList<String>();
        for(int i = 1; i < settings.checkedItems.length; i++)
        {
            if(!settings.checkedItems[i])
                childWindowsDisabled.add(settings.choiceItems[i]);
        }

        // The update is refused when every real entry is unchecked: with 4 entries (select-all
        // plus 3), 3 unchecked fails 3 < 3 and shows a toast, while 2 unchecked passes.
        if(childWindowsDisabled.size() < ((settings.choiceItems.length - 1)))
        {
            settings.allowedChildWins.clear();
            settings.allowedChildWins.addAll(childWindowsDisabled);

            settings.updateChildWinsStatus();
            return;
        }
        else
        {
            Toast.makeText(settings, R.string.atleast1childWin, Toast.LENGTH_LONG).show();
            return;
        }
    }
}
