/*
 * View click listener that dismisses the menu's warningDialog when one is set and does nothing
 * when that field is null.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class DismissDialogClickListener3 implements View.OnClickListener {
    final MainMenu menu;
    DismissDialogClickListener3(MainMenu surelockWearMenuClass) {
        super();
        menu = surelockWearMenuClass;
    }

    @Override
    public void onClick(View v) {
        if (menu.warningDialog != null) {
            menu.warningDialog.dismiss();
        }
    }
}
