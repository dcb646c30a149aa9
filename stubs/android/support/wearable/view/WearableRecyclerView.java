// Stand-in for android.support.wearable.view.WearableRecyclerView (Wear support library, not served by the
// registry): a RecyclerView whose ChildLayoutManager lays its rows out in a line and then lets a subclass place each
// child (e.g. along a curve).
package android.support.wearable.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableRecyclerView extends RecyclerView {

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class ChildLayoutManager extends LinearLayoutManager {

        private WearableRecyclerView parent;

        public ChildLayoutManager() {
            super(null);
        }

        /** Places one laid-out child; called for every child after each layout and scroll. */
        public abstract void layoutChild(View child, WearableRecyclerView parent);

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            super.onAttachedToWindow(view);
            parent = (WearableRecyclerView) view;
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            super.onLayoutChildren(recycler, state);
            layoutChildren();
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            layoutChildren();
            return scrolled;
        }

        private void layoutChildren() {
            if (parent != null) {
                for (int i = 0; i < getChildCount(); i++) {
                    layoutChild(getChildAt(i), parent);
                }
            }
        }
    }
}
