/*
 * Runs the Thanks fragment's reveal on every global layout pass for as long as it stays registered
 * with the view tree.
 */
package com.zallaren.surelockwear.quicksettings;

import android.view.ViewTreeObserver;

class RevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ThanksFragment owner;

    RevealLayoutListener(ThanksFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.revealRootView();
    }
}
