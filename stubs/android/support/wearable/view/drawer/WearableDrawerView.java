// Stand-in for android.support.wearable.view.drawer.WearableDrawerView (Wear support library, not served by the
// registry): a frame holding a drawer's content and its peek view; a tap on the peek view opens the content,
// closing shows the peek view again.
package android.support.wearable.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class WearableDrawerView extends FrameLayout {

    private final FrameLayout peekContainer;
    private View drawerContent;
    private boolean shouldLock;

    public WearableDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        peekContainer = new FrameLayout(context);
        peekContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(v);
            }
        });
        addView(peekContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, a()));
    }

    /** Gravity of the edge the drawer is anchored to. */
    int a() {
        return Gravity.TOP;
    }

    /** Peek view tapped: opens the drawer. */
    protected void a(View v) {
        if (drawerContent != null) {
            drawerContent.setVisibility(VISIBLE);
            peekContainer.setVisibility(GONE);
        }
    }

    /** Closes the drawer back to its peek view (the library animates this; here it closes at once). */
    public void d() {
        e();
    }

    /** Closes the drawer at once. */
    public void e() {
        if (drawerContent != null) {
            drawerContent.setVisibility(GONE);
        }
        peekContainer.setVisibility(VISIBLE);
    }

    /** The library keeps such a drawer from being swiped shut; this stand-in has no swipe, so it only records it. */
    public void setShouldLockWhenNotOpenOrPeeking(boolean shouldLock) {
        this.shouldLock = shouldLock;
    }

    public FrameLayout getPeekContainer() {
        return peekContainer;
    }

    public void setPeekContent(View content) {
        peekContainer.removeAllViews();
        peekContainer.addView(content);
    }

    public void setDrawerContent(View content) {
        if (drawerContent != null) {
            removeView(drawerContent);
        }
        drawerContent = content;
        if (content != null) {
            content.setVisibility(GONE);
            addView(content, 0);
        }
    }
}
