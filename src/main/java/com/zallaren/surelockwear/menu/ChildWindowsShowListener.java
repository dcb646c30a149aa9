/*
 * Prepares the child-window dialog as it appears: each entry from 1 on is checked unless its name
 * is in allowedChildWins, and the dialog's list view is stored in settings.listView for
 * ChildWindowsMultiChoiceListener. The dialog must be an AlertDialog with a list, because it is
 * cast to call getListView.
 */
package com.zallaren.surelockwear.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

class ChildWindowsShowListener implements DialogInterface.OnShowListener
{
    final ApplicationSettings settings;
    final Dialog dialog;

    ChildWindowsShowListener(ApplicationSettings settings, Dialog dialog)
    {
        this.settings = settings;
        this.dialog = dialog;
    }

    public final void onShow(DialogInterface arg0)
    {
        for(int i = 1; i < settings.choiceItems.length; i++)
        {
            if (settings.allowedChildWins.contains(settings.choiceItems[i]))
            {
                settings.checkedItems[i] = false;
            }
            else
            {
                settings.checkedItems[i] = true;
            }
        }
        settings.listView = ((AlertDialog)dialog).getListView();
        // Entry 0 starts checked and the loop clears it at any unchecked entry; states true, false
        // give entry 0 false.
        settings.checkedItems[0] = true;
        settings.listView.setItemChecked(0,settings.checkedItems[0]);
        for(int i =1 ; i < settings.checkedItems.length; i++)
        {
            settings.listView.setItemChecked(i,settings.checkedItems[i]);
            if(!settings.checkedItems[i])
            {
                settings.checkedItems[0] = false;
                settings.listView.setItemChecked(0,settings.checkedItems[0]);
            }
        }
    }
}
