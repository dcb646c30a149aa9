/*
 * Click handler for a dialog shown from AllowedAppList. Pressing the bound view only dismisses the
 * dialog passed at construction, and a null dialog turns the click into a no-op.
 */
package com.zallaren.surelockwear.menu;

import android.app.Dialog;
import android.view.View;

class AllowedAppDismissListener implements View.OnClickListener
    {
        final private AllowedAppList ctx;
        final private Dialog dialog;
        
        AllowedAppDismissListener(AllowedAppList ctx, Dialog dialog)
        {
            this.ctx = ctx;
            this.dialog = dialog;
        }
        
        /*
         * (non-Javadoc)
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v)
        {
            if (dialog != null)
                dialog.dismiss();
        }
    }
