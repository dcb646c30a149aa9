// Stand-in for the Wear support library's internal class g (not served by the registry): keeps WearableActionDrawer's
// list and peek icon in step with its menu.
package android.support.wearable.view.drawer;

final class g implements l.Listener {

    private final WearableActionDrawer drawer;

    g(WearableActionDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public void menuChanged() {
        // The menu is filled from XML before the drawer has built its adapter.
        if (drawer.adapter != null) {
            drawer.adapter.notifyDataSetChanged();
            drawer.updateActionIcon();
        }
    }
}
