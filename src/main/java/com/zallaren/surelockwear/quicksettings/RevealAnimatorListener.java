/*
 * Cleans up after the Thanks screen's reveal animation. When the animation ends or is cancelled,
 * it removes every listener from the animator and unregisters the fragment's layout listener from
 * the root view's tree observer.
 */
package com.zallaren.surelockwear.quicksettings;

import android.animation.Animator;
import android.view.ViewTreeObserver;

class RevealAnimatorListener implements Animator.AnimatorListener {

    final ThanksFragment owner;
    final Animator animator;

    RevealAnimatorListener(ThanksFragment owner, Animator animator) {
        this.owner = owner;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // This also removes this listener itself, so later runs of the same animator no longer
        // call it.
        animator.removeAllListeners();
        ViewTreeObserver viewTreeObserver = owner.rootView.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(owner.layoutListener);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
