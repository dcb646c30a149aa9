/*
 * Checking a radio button triggers no action here, so a choice takes effect only through code that
 * reads the group, such as AlignmentApplyClickListener.
 */
package com.zallaren.surelockwear.menu;

import android.widget.RadioGroup;

class RadioCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener
{
final SurelockSettings settings;
    
    RadioCheckedListener(SurelockSettings surelockSettings)
    {
        this.settings = surelockSettings;
    }

    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId )
    {
        
    }   
}
