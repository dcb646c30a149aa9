/*
 * Closes the wallpaper dialog held by the settings activity without saving anything; with no
 * dialog reference the click does nothing.
 */
package com.zallaren.surelockwear.menu;

import android.view.View;

class DismissClickListener3 implements android.view.View.OnClickListener
{
final SurelockSettings settings;
    
    DismissClickListener3(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onClick( View v )
    {       
        if(settings.wallpaperDialog!=null)
        { 
            settings.wallpaperDialog.dismiss();
        }
        
    }
}
