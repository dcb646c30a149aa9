/*
 * Cancel button of the wallpaper path dialog. It dismisses ctx.dialog without reading or saving
 * the entered text, and does nothing if no dialog is set.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class CancelWallpaperListener implements View.OnClickListener
    {
		final private EditWallpaperSettings ctx;
		
		CancelWallpaperListener(EditWallpaperSettings ctx)
		{
			this.ctx = ctx;
		}
		
    	@Override
        public void onClick(View v)
        {           
    		if(ctx.dialog != null)
    			ctx.dialog.dismiss();                  
        }
    }
