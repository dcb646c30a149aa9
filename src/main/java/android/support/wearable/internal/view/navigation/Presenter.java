/*
 * Contract the view calls into: item selection, adapter binding and the hide-timing flag.
 */
package android.support.wearable.internal.view.navigation;

import android.support.wearable.view.drawer.WearableNavigationDrawer;

public interface Presenter {

    boolean isAutoHidden();

    void onItemSelected(int index);

    void setAdapter(WearableNavigationDrawer.WearableNavigationDrawerAdapter adapter);

}
