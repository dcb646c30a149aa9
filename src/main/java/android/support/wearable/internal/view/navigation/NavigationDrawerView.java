/*
 * Android implementation of NavigationView. It inflates one fixed layout per item count into a
 * WearableNavigationDrawer and keeps its title view and icon views. Icon clicks are wired to the
 * presenter. setListener must run before setItemCount, because each click listener captures the
 * presenter current at inflation time. setItem, highlightItem and unhighlightItem index itemViews,
 * so they need a prior successful setItemCount with a large enough count.
 */
package android.support.wearable.internal.view.navigation;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.R;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.drawer.WearableNavigationDrawer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class NavigationDrawerView
        implements DefaultPresenter.NavigationView {

    /**
     * Entry i is the view id of the i-th icon inside any inflated layout; the seven entries cover
     * the largest layout.
     */
    private static final int[] iconIds;
    private static final int[] itemIds;

    static {
        iconIds = new int[] {
                R.id.wearable_support_nav_drawer_icon_0,
                R.id.wearable_support_nav_drawer_icon_1,
                R.id.wearable_support_nav_drawer_icon_2,
                R.id.wearable_support_nav_drawer_icon_3,
                R.id.wearable_support_nav_drawer_icon_4,
                R.id.wearable_support_nav_drawer_icon_5,
                R.id.wearable_support_nav_drawer_icon_6,
        };
        // This array is indexed by item count. Entry 0 is 0, so only counts 1 through 7 map to a
        // layout.
        itemIds = new int[] {
                0,
                R.layout.single_page_nav_drawer_1_item,
                R.layout.single_page_nav_drawer_2_item,
                R.layout.single_page_nav_drawer_3_item,
                R.layout.single_page_nav_drawer_4_item,
                R.layout.single_page_nav_drawer_5_item,
                R.layout.single_page_nav_drawer_6_item,
                R.layout.single_page_nav_drawer_7_item,
        };
    }

    /**
     * The handler is bound to the main looper, so the delayed hide runs on the UI thread whichever
     * thread schedules it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            drawer.d();
        }
    };

    private final WearableNavigationDrawer drawer;
    private Presenter listener;
    private TextView titleView;
    private CircledImageView[] itemViews;

    public NavigationDrawerView(WearableNavigationDrawer view) {
        if (view == null) {
            throw new IllegalArgumentException("Received null navigationDrawer.");
        }
        drawer = view;
    }

    @Override
    public void hideDelayed(long millis) {
        // Removing any pending task first makes repeated calls restart the delay instead of
        // stacking. For example, calls with 500 ms made 300 ms apart run the task once, 500 ms
        // after the second call.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, millis);
    }

    @Override
    public void hideNow() {
        drawer.e();
    }

    @Override
    public void setItem(int index, Drawable icon, String description) {
        itemViews[index].setImageDrawable(icon);
        itemViews[index].setContentDescription(description);
    }

    @Override
    public void setItemCount(int itemCount) {
        // Counts outside 1 to 7 clear the drawer content. For example, 8 is not below the array
        // length of 8. In that case titleView and itemViews keep their previous values.
        if (itemCount < 0 || itemCount >= itemIds.length ||
                itemIds[itemCount] == 0) {
            drawer.setDrawerContent(null);
            return;
        }
        int drawerId = itemIds[itemCount];

        LayoutInflater inflater = LayoutInflater.from(drawer.getContext());
        // Passing false for attachToRoot keeps the drawer's layout params while leaving the
        // attaching to setDrawerContent.
        View drawerView = inflater.inflate(drawerId, drawer, false);
        View peekView = inflater.inflate(
                R.layout.single_page_nav_drawer_peek_view, drawer, false);

        titleView = (TextView) drawerView.findViewById(
                R.id.wearable_support_nav_drawer_text);

        itemViews = new CircledImageView[itemCount];
        for (int i = 0; i < itemCount; ++i) {
            itemViews[i] = (CircledImageView) drawerView.findViewById(
                    iconIds[i]);
            // The listener is captured here, so a later setListener does not reach icons that
            // already exist.
            itemViews[i].setOnClickListener(
                    new ItemClickListener(i, listener));
            // Every circle starts hidden; the presenter's refresh then highlights the selection.
            itemViews[i].setCircleHidden(true);
        }

        drawer.setDrawerContent(drawerView);
        drawer.setPeekContent(peekView);
    }

    @Override
    public void setListener(Presenter presenter) {
        listener = presenter;
    }

    @Override
    public void showTitle(String title, boolean animate) {
        // When there is a title view, its text is replaced silently. Otherwise a centered toast
        // appears only when animate is true.
        if (titleView != null) {
            titleView.setText(title);
        } else if (animate) {
            Toast toast = Toast.makeText(drawer.getContext(), title,
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void highlightItem(int index) {
        itemViews[index].setCircleHidden(false);
    }

    @Override
    public void unhighlightItem(int index) {
        itemViews[index].setCircleHidden(true);
    }

    /**
     * This binds one fixed icon index to the presenter, so a click reports that index.
     */
    private static class ItemClickListener
            implements View.OnClickListener {

        private final int index;
        private final Presenter listener;

        private ItemClickListener(int index, Presenter listener) {
            this.index = index;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onItemSelected(index);
        }

    }

}
