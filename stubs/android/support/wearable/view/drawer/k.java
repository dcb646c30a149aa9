// Stand-in for the Wear support library's internal interface k (not served by the registry): WearableActionDrawer's
// listener for a tapped menu item that its own click listener did not handle.
package android.support.wearable.view.drawer;

import android.view.MenuItem;

public interface k {
    boolean a(MenuItem item);
}
