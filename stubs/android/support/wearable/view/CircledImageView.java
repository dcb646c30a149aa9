// Stand-in for android.support.wearable.view.CircledImageView (Wear support library, not served by the registry):
// an image view that draws a filled circle and its image clipped to that circle, with an optional progress ring.
package android.support.wearable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean circleHidden;
    private float progress = 1f;

    public CircledImageView(Context context) {
        this(context, null);
    }

    public CircledImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.CENTER_INSIDE);
        circlePaint.setColor(Color.rgb(0x42, 0x85, 0xF4));
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4f);
    }

    /** Hides or shows the filled circle behind the image. */
    public void setCircleHidden(boolean circleHidden) {
        this.circleHidden = circleHidden;
        invalidate();
    }

    /** Fraction (0..1) of the ring drawn around the circle; 1 draws no ring. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (!circleHidden) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        if (progress < 1f) {
            bounds.set(cx - radius + 2, cy - radius + 2, cx + radius - 2, cy + radius - 2);
            canvas.drawArc(bounds, -90, 360 * Math.max(progress, 0f), false, progressPaint);
        }
        clip.reset();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
