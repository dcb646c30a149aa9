/*
 * Forwards every checked-state change of an icon-size radio button to the wallpaper fragment,
 * passing the button's id and its new checked state.
 */
package com.zallaren.surelockwear.quicksettings;

import android.widget.CompoundButton;

class WallpaperCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WallpaperSettingsFragment owner;

    WallpaperCheckListener(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.onSizeRadioChecked(buttonView.getId(), isChecked);
    }
}
