/*
 * Animator callbacks that keep the wallpaper screen's toolbar visible from the start to the end of
 * a fade-in. A cancelled fade ends the same way as a finished one, and repeats are ignored.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.view.View;

class FadeInAnimatorListener implements Animator.AnimatorListener {
    final WallpaperSettingsFragment owner;

    FadeInAnimatorListener(WallpaperSettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        owner.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
