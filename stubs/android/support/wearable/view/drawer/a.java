// Stand-in for the Wear support library's internal class a (not served by the registry): once PageIndicatorView has
// faded in, fades it out again after its fade-out delay.
package android.support.wearable.view.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class a extends AnimatorListenerAdapter {

    private final PageIndicatorView view;

    a(PageIndicatorView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.shown = false;
        view.animate().alpha(0).setListener(null).setStartDelay(view.fadeOutDelay)
                .setDuration(view.fadeOutDuration).start();
    }
}
