package android.support.wearable.view;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;

/**
 * Places the children of a {@link WearableRecyclerView} along a curved path that bends in
 * towards the left edge around the vertical middle of the parent.
 * <p>
 * {@link PathMeasure} maps the vertical position of each child onto the path. Children beyond
 * either end of the path are placed by their vertical position instead.
 */
@TargetApi(23)
@Deprecated
public class CurvedChildLayoutManager extends WearableRecyclerView.ChildLayoutManager {

    private Path curvePath;
    private PathMeasure pathMeasure;
    private float pathLength;
    private float[] tangent = new float[2];
    private WearableRecyclerView recyclerView;
    private float curveStart;
    private float curveEnd;
    private int centerX;
    private float scaleFactor;
    private int lastHeight;
    private boolean enabled = true;
    private int parentHeight;
    private int parentWidth;
    private float[] position = new float[2];
    private float[] childOffset = new float[2];

    /**
     * Rebuilds the path only when the parent height changes, so a change in width alone keeps the
     * old curve. The path starts 4.8% above the top and ends 4.8% below the bottom, both at half
     * the width. It bends in to 13% of the width at mid-height. With a height of 320 it runs from
     * y = -15.36 to y = 335.36.
     */
    private void buildCurve(int parentWidth, int parentHeight) {
        if (lastHeight != parentHeight) {
            lastHeight = parentHeight;
            curveStart = (parentHeight * -0.048f);
            curveEnd = (parentHeight * 1.048f);
            scaleFactor = 1000 / 96f;
            curvePath.reset();
            curvePath.moveTo(parentWidth * 0.5f, curveStart);
            curvePath.lineTo(parentWidth * 0.34f, parentHeight * 0.075f);
            curvePath.cubicTo(parentWidth * 0.22f, parentHeight * 0.17f, parentWidth * 0.13f,
                    parentHeight * 0.32f, parentWidth * 0.13f, parentHeight / 2);
            curvePath.cubicTo(parentWidth * 0.13f, parentHeight * 0.68f, parentWidth * 0.22f,
                    parentHeight * 0.83f, parentWidth * 0.34f, parentHeight * 0.925f);
            curvePath.lineTo(parentWidth / 2, curveEnd);
            pathMeasure.setPath(curvePath, false);
            pathLength = pathMeasure.getLength();
        }

    }

    @Override
    public void layoutChild(View child, WearableRecyclerView parent) {
        // The parent size is read only when a different parent is passed in.
        if (recyclerView != parent) {
            recyclerView = parent;
            parentWidth = recyclerView.getWidth();
            parentHeight = recyclerView.getHeight();
        }

        if (enabled) {
            buildCurve(parentWidth, parentHeight);
            childOffset[0] = centerX;
            childOffset[1] = (float) child.getHeight() / 2;

            adjustOffset(child, childOffset);

            final float offsetStart = -(float) child.getHeight() / 2;
            final float offsetEnd = parentHeight + (float) child.getHeight() / 2;

            final float translationY = child.getTop() + childOffset[1];
            // Maps the child's center from the range [-childHeight/2, parentHeight +
            // childHeight/2] onto 0..1 along the path. With a parent of 320, a child of 80 and a
            // top of 0, this gives (40 + 40) / 400 = 0.2.
            final float offsetRange = (Math.abs(offsetStart) + translationY) / (offsetEnd - offsetStart);
            final float pathOffset = pathLength * offsetRange;
            // PathMeasure pins the distance to 0..pathLength, so a child past either end gets that
            // end point of the path.
            pathMeasure.getPosTan(pathOffset, position, tangent);

            final boolean atTopEdge = Math.abs(position[1] - curveStart) < 0.001f
                    && offsetStart < position[1];

            final boolean atBottomEdge = Math.abs(position[1] - curveEnd) < 0.001f
                    && offsetEnd > position[1];

            // At an end point the child keeps its own y. Its x grows linearly with |y|, at about
            // 10.4 per pixel.
            if (atTopEdge || atBottomEdge) {
                position[1] = translationY;
                position[0] = Math.abs(translationY) * scaleFactor;
            }

            final int offsetLeft = (int) (position[0] - childOffset[0]);
            // Moves the child so its left edge lands on offsetLeft. The vertical shift is only a
            // translation, so the layout top is unchanged.
            child.offsetLeftAndRight(offsetLeft - child.getLeft());
            child.setTranslationY(position[1] - translationY);
        }
    }

    public CurvedChildLayoutManager() {
        curvePath = new Path();
        pathMeasure = new PathMeasure();
    }

    /**
     * Allows adjusting the offset point of a child. Called for every child before it is placed
     * on the curve.
     *
     * @param view   The current view
     * @param offset The offset float array of [x,y]
     */
    public void adjustOffset(View view, float[] offset) {

    }
}
