package android.support.wearable.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wearable-specific {@link View} whose circle shows the part of a total time that has
 * elapsed since a start time. {@link #setStartTimeMs(long)} sets the start time and
 * {@link #setTotalTimeMs} sets how long it takes for the circle to complete.
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public class DelayedConfirmationView extends CircledImageView {

    /**
     * Runs on the looper of the thread that creates the view. Each message reads the clock and
     * redraws, then schedules the next one every updateIntervalMs until the total time has
     * elapsed. The listener is told once when that happens, and only if a start time is set.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            currentTimeMs = SystemClock.elapsedRealtime();
            invalidate();
            if (currentTimeMs - startTimeMs < totalTimeMs) {
                handler.sendEmptyMessageDelayed(0 /* don't care */, updateIntervalMs);
            } else if (startTimeMs > 0 && listener != null) { // time expired
                listener.onTimerFinished(DelayedConfirmationView.this);
            }
        }
    };

    /**
     * An interface that is sent timer events
     */
    public interface DelayedConfirmationListener {

        /**
         * Called to indicate the timer has been completed.
         */
        void onTimerFinished(View view);

        /**
         * Called to indicate that the view was pressed or touched while moving.
         */
        void onTimerSelected(View view);
    }

    /**
     * The time at which the timer started.  Set by {@link #setStartTimeMs(long)}.
     */
    private long startTimeMs;

    /**
     * The elapsed real time of the most recent update.
     */
    private long currentTimeMs;

    /**
     * The amount of time it takes the timer to expire. Set by {@link #setTotalTimeMs(long)}.
     */
    private long totalTimeMs;
    private DelayedConfirmationListener listener;
    private long updateIntervalMs = 0;

    public DelayedConfirmationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* no default style */);
    }

    public DelayedConfirmationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.DelayedConfirmationView, defStyle, 0);

        // Defaults to 33 ms, which is about 30 redraws per second.
        updateIntervalMs = typedArray.getInteger(R.styleable.DelayedConfirmationView_update_interval, 33);

        // The circle starts empty until a start time is set.
        setProgress(0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTimeMs > 0) {
            // totalTimeMs must be positive, since zero gives an infinite or NaN progress. With a
            // start of 1000 and a total of 3000, a reading at 2500 gives 0.5. Progress is not
            // capped, so the final reading can exceed 1.
            final float progress = (float) (currentTimeMs - startTimeMs) / totalTimeMs;
            setProgress(progress);
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                && listener != null) {
            listener.onTimerSelected(this);
        }
        // Never consumes the event, so the touch stream stays with other handlers.
        return false;
    }

    public void setListener(DelayedConfirmationListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the time at which the timer starts.
     *
     * @param startTimeMs elapsed real time at which the timer will be started -- progress is
     *            only drawn while {@code startTimeMs} is positive
     */
    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
        currentTimeMs = SystemClock.elapsedRealtime();
        // Redraws and restarts the timer messages.
        invalidate();
        handler.removeMessages(0);
        handler.sendEmptyMessage(0 /* don't care */);
    }

    /**
     * Sets the amount of time it takes for the timer to count down to zero.
     *
     * @param totalTimeMs milliseconds that it takes for the timer to expire
     */
    public void setTotalTimeMs(long totalTimeMs) {
        // Takes effect on the next draw.
        this.totalTimeMs = totalTimeMs;
    }
}
