/*
 * Builds a composite background for a scrolling grid pager from two strips: one holds the drawable
 * for the current cell or its row, the other the drawable the scroll is heading toward, and both
 * shift with the fractional scroll offset. The two-int callback stores the scroll position; the
 * six-argument callback fixes a direction from the first nonzero offset, builds both strips
 * through dispatchMove and scheduleStrip, and later calls in that direction only shift the strips
 * and pass the absolute offset to the background. Drawables come from the adapter through two
 * small LRU caches. An idle state, an adapter change or the no-argument callback clears the
 * direction, and the last two also empty the caches.
 */
package android.support.wearable.view;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import android.support.v4.util.LruCache;

/**
 * Draws the backgrounds of a {@link GridViewPager} and blends to the next row or page background
 * as the pager scrolls along the X- or Y-axis.
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
class GridPagerScrollHelper implements GridViewPager.c, GridViewPager.d, f.b {
    private enum Direction {
        LEFT(-1, 0), UP(0, -1), RIGHT(1, 0), DOWN(0, 1), NONE(0, 0);

        private final int dx;
        private final int dy;

        Direction(int dx, int dy) {
            this.dx = dx;
            this.dy = dy;
        }

        /**
         * Vertical movement wins: fromDelta(0.3f, -0.2f) returns UP, and only a zero dy lets dx
         * choose LEFT or RIGHT.
         */
        static Direction fromDelta(float dx, float dy) {
            if (dy != 0f) return dy > 0f ? DOWN : UP;
            if (dx != 0f) return dx > 0f ? RIGHT : LEFT;
            return NONE;
        }

        boolean isVertical() {
            return dy != 0;
        }

        boolean isHorizontal() {
            return dx != 0;
        }
    }

    private final Point currentPoint = new Point();
    private final Point nextPoint = new Point();
    private final Point drawPoint = new Point();
    private final d background;
    private final l horizontalStrip;
    private final l verticalStrip;
    private f adapter;

    /** cached drawables that will be used in drawing. */
    private final LruCache<Integer, Drawable> cellDrawableCache;
    private final LruCache<Integer, Drawable> rowDrawableCache;

    /**
     * Stays fixed while scrolling continues from the same origin and cell, and is set back to NONE
     * on an idle state or a reset.
     */
    private Direction direction = Direction.NONE;
    private int pendingSpanX;
    private int pendingSpanY;
    private float pendingX;
    private float pendingY;
    private float baseX;
    private float baseY;
    private int spanX;
    private int spanY;
    private float offsetX;
    private float offsetY;
    private boolean drawPending;
    /**
     * Copy of scrollPosition taken each time the direction is recomputed, used as the reference
     * for row and column differences.
     */
    private final Point origin = new Point();
    private final Point scrollPosition = new Point();

    public GridPagerScrollHelper() {
        // Holds at most five cell drawables keyed by pack(column, row); on a miss create() asks
        // the adapter, and mutate() gives the cached drawable its own state apart from other users
        // of the same drawable.
        cellDrawableCache = new LruCache<Integer, Drawable>(5) {
            @Override
            protected Drawable create(Integer key) {
                final int column = unpackX(key);
                final int row = unpackY(key);
                return adapter.c(row, column).mutate();
            }
        };
        // Holds at most three row drawables keyed by row index.
        rowDrawableCache = new LruCache<Integer, Drawable>(3) {
            @Override
            protected Drawable create(Integer key) {
                return adapter.b(key).mutate();
            }
        };
        background = new d();
        background.setFilterBitmap(true);
        horizontalStrip = new l();
        verticalStrip = new l();
        verticalStrip.setFilterBitmap(true);
        horizontalStrip.setFilterBitmap(true);
    }


    private static int packPoint(Point point) {
        return pack(point.x, point.y);
    }

    /** Prepares horizontal strip drawable. Returns primary grid/row/page drawable. */
    private Drawable prepareDrawable(Point currentPoint, float offsetX, float offsetY) {
        /** prepare the base drawable */
        final Drawable drawable = cellDrawableCache.get(packPoint(currentPoint));
        drawPoint.set(currentPoint.x, currentPoint.y);
        // When the cell drawable is the same instance as f.a, the row drawable is used and the
        // span widens; with adapter.a(y) returning 4 and x at 2, spanX is 6 and baseX is 3.
        final boolean column = drawable == f.a;
        final Drawable row;
        if (column) {
            row = rowDrawableCache.get(currentPoint.y);
            spanX = adapter.a(currentPoint.y) + 2;
            baseX = currentPoint.x + 1;
        } else {
            // A lone cell uses a 3 by 3 span with base 1, placing it in the middle of the span.
            spanX = 3;
            baseX = 1;
            row = drawable;
        }
        spanY = 3;
        baseY = 1;
        horizontalStrip.a(row);
        horizontalStrip.a(spanX, spanY);
        horizontalStrip.a(baseX + offsetX, baseY + offsetY);
        background.b(horizontalStrip);
        return row;
    }

    private void dispatchMove(Point origin, Point current, Direction direction,
            float offsetX, float offsetY) {
        // With no adapter or adapter.a() at zero or below, both strips are emptied and drawPending
        // is cleared so scroll callbacks stop moving the pending strip.
        if (adapter == null || adapter.a() <= 0) {
            drawPending = false;
            horizontalStrip.a(null);
            verticalStrip.a(null);
            return;
        }
        /** Determine if the next strip is out of bounds. */
        final Drawable row = prepareDrawable(origin, offsetX, offsetY);
        // The scroll counts as out of range when the origin plus offset goes below zero or the
        // current point plus offset passes one less than adapter.a(origin.y) horizontally or one
        // less than adapter.a() vertically.
        final boolean atBound = origin.x + offsetX < 0 || origin.y + offsetY < 0 ||
                current.x + offsetX > (adapter.a(origin.y) - 1) ||
                current.y + offsetY > (adapter.a() - 1);

        if (this.direction != Direction.NONE && !atBound) {
            scheduleStrip(origin, current, direction, offsetX, offsetY, row);
        } else {
            /** Out of bounds? Clear the strip and the opacity. */
            drawPending = false;
            verticalStrip.a(null);
            background.a(0f);
        }
    }

    /** Schedule the next strip. */
    private void scheduleStrip(
            final Point origin, final Point current, final Direction direction,
            float offsetX, float offsetY, final Drawable base) {
        // Only DOWN moves to the following row; for UP, LEFT and RIGHT the target row stays
        // current.y.
        final int nextRow = current.y + ((direction == Direction.DOWN) ? 1 : 0);
        final int nextColumn;
        // dispatchMove passes this.origin here, so the parameter and field are the same point; a
        // row change takes its column from adapter.a(nextRow, origin.x), otherwise RIGHT adds one
        // column.
        if (nextRow != this.origin.y) {
            nextColumn = adapter.a(nextRow, origin.x);
        } else {
            nextColumn = current.x + ((direction == Direction.RIGHT) ? 1 : 0);
        }
        Drawable cell = cellDrawableCache.get(pack(nextColumn,nextRow));
        nextPoint.set(nextColumn, nextRow);
        /** end of current row/page. load next row/page instead. */
        final boolean row = cell == f.a;
        if (row) {
            cell = rowDrawableCache.get(nextRow);
        }
        /** scrolled to the end of the row/page. nothing more to do here. */
        if (base == cell) {
            drawPending = false;
            verticalStrip.a(null);
            background.a(null);
            background.a(0f);
        } else {
            /** prepare next */
            if (row) {
                final int pos = e.a(nextRow, 0, (adapter.a() - 1));
                pendingSpanX = adapter.a(pos) + 2;
                final int rowX;
                if (direction.isHorizontal()) {
                    rowX = origin.x + 1;
                } else {
                    rowX = nextColumn + 1;
                }
                pendingX = rowX;
            } else {
                pendingSpanX = 3;
                // The next cell sits one span step against the movement: RIGHT gives pendingX 0,
                // LEFT gives 2, vertical moves keep 1.
                pendingX = 1 - direction.dx;
            }
            pendingSpanY = 3;
            pendingY = 1 - direction.dy;
            drawPending = true;
            verticalStrip.a(cell);
            verticalStrip.a(pendingSpanX, pendingSpanY);
            verticalStrip.a(pendingX + offsetX, pendingY + offsetY);
            background.a(verticalStrip);
        }
    }

    /** Packs an int (x, y) into a single int. */

    private static int pack(int x, int y) {
        // y goes in the upper 16 bits and x in the lower 16: pack(3, 2) is 131075, which unpackX
        // and unpackY turn back into 3 and 2.
        return (y << 16) | (x & 0xFFFF);
    }

    /** Resets any held state. */

    private void reset() {
        direction = Direction.NONE;
        // Evicting both caches makes the next lookup fetch fresh drawables from the adapter.
        cellDrawableCache.evictAll();
        rowDrawableCache.evictAll();
        verticalStrip.a(null);
        horizontalStrip.a(null);
    }

    /** Unpacks x from a (x,y) packed int */

    private static int unpackX(int packed) {
        return (packed & 0xFFFF) >>> 0;
    }

    /** Unpacks y from a (x,y) packed int */

    private static int unpackY(int packed) {
        return (packed >>> 16) & 0xFFFF;
    }

    /** Resets the scroll effects. */
    @Override
    public void a() {
        reset();
    }

    /**
     * Invoked when the scroll state changes. An idle state clears the direction until after the
     * next move.
     */
    @Override
    public void a(int state) {
        // Only state 0 clears the direction, so the next scroll call recomputes it and rebuilds
        // the strips.
        if (state == 0) {
            direction = Direction.NONE;
        }
    }

    @Override
    public void a(int x, int y) {
        scrollPosition.set(y, x);
    }

    @Override
    public void a(int row, int column,
            float rowOffset, float columnOffset, int pixelOffsetRow, int pixelOffsetColumn) {
        float xOffset = 0;
        float yOffset = 0;
        // The strips are rebuilt when no direction is set, the stored scroll position moved away
        // from origin, or the reported cell changed; otherwise only the offset along the fixed
        // axis is recalculated.
        if (direction == Direction.NONE || !origin.equals(scrollPosition) ||
                !currentPoint.equals(column, row)) {
            currentPoint.set(column, row);
            origin.set(scrollPosition.x, scrollPosition.y);
            yOffset = rowOffset + e.a((row - origin.y), -1, 0);
            // The column offset is considered only when the row offset is zero, matching the
            // vertical priority of fromDelta.
            if (yOffset == 0) {
                xOffset = columnOffset + e.a((column - origin.x), -1, 0);
            }
            direction = Direction.fromDelta(xOffset, yOffset);
            dispatchMove(origin, currentPoint, direction, xOffset, yOffset);
        } else {
            if (direction.isVertical()) {
                yOffset = rowOffset + e.a((row - origin.y), -1, 0);
            } else {
                xOffset = columnOffset + e.a((column - origin.x), -1, 0);
            }
        }
        this.offsetY = yOffset;
        this.offsetX = xOffset;

        horizontalStrip.a(baseX + xOffset, baseY + yOffset);
        if (drawPending) {
            // Progress is the absolute offset along the fixed axis, for example 0.4 for a row
            // offset of -0.4, and is only applied while a pending strip exists.
            final float progress = this.direction.isVertical() ? Math.abs(yOffset) : Math.abs(xOffset);
            background.a(progress);
            verticalStrip.a(pendingX + xOffset, pendingY + yOffset);
        }
    }

    @Override
    public void a(f oldAdapter, f newAdapter) {
        // Cached drawables came from the old adapter, so caches, scroll position and origin are
        // all cleared before switching.
        reset();
        scrollPosition.set(0, 0);
        origin.set(0, 0);
        adapter = newAdapter;
    }

    /**
     * Installs the one shared background instance that every scroll callback updates in place.
     */
    public void applyBackground(View grid) {
        grid.setBackground(background);
    }
}
