// Stand-in for android.support.wearable.view.drawer.WearableNavigationDrawer (Wear support library, not served by
// the registry): the top drawer whose adapter supplies the navigation items shown by NavigationDrawerView.
package android.support.wearable.view.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.wearable.internal.view.navigation.Presenter;
import android.util.AttributeSet;

public class WearableNavigationDrawer extends WearableDrawerView {

    public WearableNavigationDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract static class WearableNavigationDrawerAdapter {

        private Presenter presenter;

        public abstract String getItemText(int pos);

        public abstract Drawable getItemDrawable(int pos);

        public abstract void onItemSelected(int pos);

        public abstract int getCount();

        public void setPresenter(Presenter presenter) {
            this.presenter = presenter;
        }
    }
}
