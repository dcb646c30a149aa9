/*
 * Click handler for a view inside a menu dialog. It closes the dialog it was built with, and when
 * that dialog is null the click has no effect.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class MenuDialogCloseListener implements View.OnClickListener
{
    final private MainMenu menu;
    final private Dialog dialog;
    
    MenuDialogCloseListener(MainMenu ctx, Dialog dialog)
    {
        this.menu = ctx;
        this.dialog = dialog;
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        if(dialog!=null)
            dialog.dismiss();
    }
}
