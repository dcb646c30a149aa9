/*
 * Shows the wallpaper screen's icon-size panel while its animation runs. When the animation ends
 * or is cancelled, the panel stays visible only in full-screen mode and is otherwise set to GONE.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.view.View;

class VisibilityAnimatorListener implements Animator.AnimatorListener {

    final WallpaperSettingsFragment owner;

    VisibilityAnimatorListener(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.iconSizeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // fullScreen is read when the animation ends, so a toggle made during the animation
        // decides the final visibility.
        owner.iconSizeLayout.setVisibility(owner.fullScreen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
