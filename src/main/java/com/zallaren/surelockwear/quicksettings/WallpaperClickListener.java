/*
 * Sends each click on the wallpaper settings screen to its action by view id. The actions are
 * toggling full screen, opening an image picker for a custom wallpaper, going back, moving on to
 * the Thanks screen, and choosing the default or system wallpaper.
 */
package com.zallaren.surelockwear.quicksettings;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.zallaren.surelockwear.R;

class WallpaperClickListener implements View.OnClickListener {
    final WallpaperSettingsFragment owner;

    WallpaperClickListener(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.ibtFullScreen) {
            // The flag is flipped before updateToolbarState runs, so the toolbar update sees the
            // new mode.
            owner.fullScreen = !owner.fullScreen;
            owner.updateToolbarState();
        }
        else if (view.getId() == R.id.rbCustomWallpaper)
        {

            // From KitKat on, the document picker is used; older versions use ACTION_GET_CONTENT.
            // Both start the picker with request code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {


                final Intent galleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);

                galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                galleryIntent.setType("image/*");
                owner.startActivityForResult(Intent.createChooser(galleryIntent, "Select Wallpaper"), 1);

            } else {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                owner.startActivityForResult(Intent.createChooser(intent, "Select Wallpaper"), 1);
            }
        }
        else if (view.getId() == R.id.ibtBack)
        {
            owner.getActivity().onBackPressed();
        }
        else if (view.getId() == R.id.btNext)
        {

            // A non-blank saved title stores the toolbar title size in scaled pixels. For example,
            // 42 px at a scaledDensity of 2.0 gives 21, and the int cast drops any fraction.
            if (owner.savedTitle != null && owner.savedTitle.trim().length() != 0) {
                    owner.savedSizeIndex = (int) (owner.toolbarTitle.getTextSize() / owner.getResources().getDisplayMetrics().scaledDensity);
            }

            // The checked radio ids are copied into the fragment's fields before it moves on to
            // the Thanks screen.
            if (owner.sizeGroup != null)
                owner.checkedSizeId = owner.sizeGroup.getCheckedRadioButtonId();

            if (owner.wallpaperGroup != null)
                owner.checkedWallpaperId = owner.wallpaperGroup.getCheckedRadioButtonId();

            if (Build.VERSION.SDK_INT <= 20) {
                owner.showFragment(new ThanksFragment(), R.id.fragmentContent, true);
            } else {
                owner.showFragment(new ThanksFragment(), R.id.fragmentContent, true);
            }
        } else if (view.getId() == R.id.rbDefaultWallpaper || view.getId() == R.id.rbSystemWallpaper)
        {
            // Choosing the default or system wallpaper clears any custom image path before the
            // selection is applied.
            owner.customWallpaperPath = null;
            owner.selectWallpaper(view.getId());
        }

    }
}
