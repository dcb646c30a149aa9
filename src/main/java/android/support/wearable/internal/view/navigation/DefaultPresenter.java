/*
 * Presenter that connects a NavigationView to a drawer adapter. The constructor registers itself
 * as the view's listener, and setAdapter links the adapter back to it. refresh pushes the item
 * count, icons, title and highlight to the view, but does nothing until an adapter exists, so the
 * constructor's call has no effect. Item clicks come back through onItemSelected, which moves the
 * highlight, hides the drawer and forwards the position to the adapter.
 */
package android.support.wearable.internal.view.navigation;

import android.graphics.drawable.Drawable;
import android.support.wearable.view.drawer.WearableNavigationDrawer;

public class DefaultPresenter
        implements Presenter {

    private final boolean autoHidden;
    private final NavigationView view;
    /**
     * This cached count lets refresh call setItemCount only when the adapter's count changes.
     */
    private int itemCount = 0;
    private int selectedPosition = 0;
    private WearableNavigationDrawer.WearableNavigationDrawerAdapter adapter;

    public DefaultPresenter(NavigationView view, boolean autoHidden) {
        if (view == null) {
            throw new IllegalArgumentException("Received null ui.");
        }
        this.autoHidden = autoHidden;

        this.view = view;
        this.view.setListener(this);

        refresh();
    }

    @Override
    public boolean isAutoHidden() {
        return autoHidden;
    }

    @Override
    public void setAdapter(WearableNavigationDrawer.WearableNavigationDrawerAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Received null adapter.");
        }
        this.adapter = adapter;
        this.adapter.setPresenter(this);

        refresh();
    }

    @Override
    public void onItemSelected(int position) {
        // The old highlight is cleared before the new one is set, so reselecting the same position
        // leaves it highlighted.
        view.unhighlightItem(selectedPosition);

        view.highlightItem(position);
        selectedPosition = position;

        // Hide immediately or after a delay.
        if (autoHidden) {
            // Auto-hidden drawers close at once; otherwise hiding is scheduled 500 ms later.
            view.hideNow();
        } else {
            view.hideDelayed(500);
        }

        // Without an adapter, the highlight and hiding still happen, but no title is shown and no
        // callback is made.
        if (adapter != null) {
            view.showTitle(adapter.getItemText(position), true);
            adapter.onItemSelected(position);
        }
    }

    // Pushes the adapter's items and the current selection to the view.
    public void refresh() {
        if (adapter == null) {
            return;
        }

        int newItemCount = adapter.getCount();

        // The clamp keeps the selection in range. For example, with selection 5 and a new count of
        // 3, min(5, 2) gives 2. With a count of 0, min(5, -1) is -1, and max raises it to 0.
        if (itemCount != newItemCount) {
            itemCount = newItemCount;
            selectedPosition = Math.max(0, Math.min(selectedPosition, itemCount - 1));
            view.setItemCount(newItemCount);
        }

        // Every item is rewritten on each refresh, even when the count is unchanged.
        for (int i = 0; i < itemCount; ++i) {
            view.setItem(i, adapter.getItemDrawable(i), adapter.getItemText(i));
        }

        // No item to title or highlight.
        if (itemCount == 0) {
            return;
        }
        // Passing false updates the title without the toast path used on a user selection.
        view.showTitle(adapter.getItemText(selectedPosition), false);
        view.highlightItem(selectedPosition);
    }

    public interface NavigationView {

        void highlightItem(int index);

        void hideDelayed(long millis);

        void hideNow();

        void setItem(int index, Drawable icon, String contentDescription);

        void setItemCount(int itemCount);

        void setListener(Presenter presenter);

        void showTitle(String title, boolean showToast);

        void unhighlightItem(int index);

    }

}
