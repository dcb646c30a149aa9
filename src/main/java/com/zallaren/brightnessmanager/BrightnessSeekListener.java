/*
 * Drives screen brightness from a seek bar. While the bar moves, the value is stored in the
 * manager and shown as a percentage of 255. On release, the value is written to the system
 * brightness setting and to the current window's brightness.
 */
package com.zallaren.brightnessmanager;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener 
{
    final BrightnessManager manager;
    
    BrightnessSeekListener(BrightnessManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
            boolean paramBoolean) 
    {
        // Zero or negative progress becomes 0; no upper clamp is applied, so the bar's maximum
        // sets the top.
        if(paramInt <= 0)
        {
            manager.brightness = 0;
        } 
        else 
        {
            manager.brightness = paramInt;
        }
        
        // Example: progress 128 gives 128/255*100 ≈ 50.2, shown as "50 %" because the int cast
        // truncates.
        float perc = (manager.brightness / (float )255) * 100;                
        manager.percentageText.setText((int)perc +" %");
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramSeekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar paramSeekBar) 
    {
        // Writing the system setting can throw, for example without permission to change settings;
        // any failure is only logged.
        try
        {
                Settings.System.putInt(manager.resolver, Settings.System.SCREEN_BRIGHTNESS, manager.brightness);
                WindowManager.LayoutParams layoutParams = manager.window.getAttributes();
                // Window brightness takes a 0 to 1 fraction, so 255 maps to 1.0 and 128 to about
                // 0.502.
                layoutParams.screenBrightness = manager.brightness / (float) 255;
                manager.window.setAttributes(layoutParams);
        }
        
        catch (Exception e) 
        {
                e.printStackTrace();
        }
   
    }

}
