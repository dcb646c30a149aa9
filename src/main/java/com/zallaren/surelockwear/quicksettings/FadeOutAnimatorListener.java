/*
 * Animator callbacks for fading out the wallpaper screen's toolbar: it stays visible while the
 * animation runs and is set to GONE when it ends. Cancel takes the same end path, so a fade that
 * is cut short still hides it.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.view.View;

class FadeOutAnimatorListener implements Animator.AnimatorListener {

    final WallpaperSettingsFragment owner;

    FadeOutAnimatorListener(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.toolbar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
