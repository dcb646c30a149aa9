// Stand-in for the Wear support library's internal class f (not served by the registry): a tap on the peek view's
// action icon runs WearableActionDrawer's single action.
package android.support.wearable.view.drawer;

import android.view.View;

final class f implements View.OnClickListener {

    private final WearableActionDrawer drawer;

    f(WearableActionDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View v) {
        drawer.performItemClick(0);
    }
}
