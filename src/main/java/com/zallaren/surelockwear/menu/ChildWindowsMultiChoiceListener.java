/*
 * Keeps the select-all entry at index 0 of the child-window dialog consistent with the other
 * entries, updating both settings.checkedItems and the list view's checked state. It needs
 * settings.listView to be set before any click; ChildWindowsShowListener sets it when the dialog
 * is shown.
 */
package com.zallaren.surelockwear.menu;

import android.content.DialogInterface;

class ChildWindowsMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    final ApplicationSettings settings;

    ChildWindowsMultiChoiceListener(ApplicationSettings settings)
    {
        this.settings = settings;
    }

    public final void onClick(DialogInterface dialog, int clickedIndex, boolean itemChecked)
    {
        // Tapping entry 0 copies its new state onto entries 1 through choiceItems.length - 1.
        if(clickedIndex == 0)
        {
            if(itemChecked)
            {
                for(int i = 1; i < settings.choiceItems.length; i++) {
                    settings.checkedItems[i] = true;
                    settings.listView.setItemChecked(i, true);
                }
            }
            else
            {
                for(int i = 1; i < settings.choiceItems.length; i++) {
                    settings.checkedItems[i] = false;
                    settings.listView.setItemChecked(i, false);
                }
            }
        }
        else
        {
            // Tapping any other entry works out entry 0 again from the list view, checked only if
            // every entry from 1 on is checked; with entries 1 and 2 checked and 3 unchecked,
            // entry 0 is cleared.
            boolean allChecked = true;
            for(int i = 1; i < settings.choiceItems.length; i++) {
                if (!settings.listView.isItemChecked(i)) {
                    allChecked = false;
                }
            }
            if (!allChecked) {
                settings.checkedItems[0] = false;
                settings.listView.setItemChecked(0, false);
            } else {
                settings.checkedItems[0] = true;
                settings.listView.setItemChecked(0, true);
            }
        }
    }
}
