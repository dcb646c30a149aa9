package android.support.wearable.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * {@link DismissOverlayView} provides an overlay with a button that finishes the hosting
 * activity, together with a text explaining it.
 *
 * <p>{@link DismissOverlayView} should be added on top of existing {@link View}s. To show this
 * overlay on your app, call {@link #setVisibility(int)} with a value of {@link View#VISIBLE}.
 */
@Deprecated
@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
public class DismissOverlayView extends FrameLayout {

    private final TextView explainView;
    private final View dismissButton;

    private boolean firstRun = true;
    private SharedPreferences prefs;

    public DismissOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* no default style */);
    }

    public DismissOverlayView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated straight into this frame, so the layout's views become its direct children.
        LayoutInflater.from(context).inflate(R.layout.dismiss_overlay, this, true);
        setBackgroundResource(R.drawable.dismiss_overlay_bg);
        // Clickable so that taps on the background reach performClick and dismiss the overlay.
        setClickable(true);

        // The layout editor has no app preferences, so they are read only at runtime.
        if (!isInEditMode()) {
            // Mode 0 keeps the file private to the app, so the flag persists across launches.
            prefs = context.getSharedPreferences("android.support.wearable.DismissOverlay", 0);
            firstRun = prefs.getBoolean("first_run", true);
        }

        explainView = (TextView) findViewById(R.id.dismiss_overlay_explain);
        dismissButton = findViewById(R.id.dismiss_overlay_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity can be finished; with any other context the button does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        // Stays hidden until the caller makes it visible.
        setVisibility(View.GONE);
    }

    /** Fades the overlay out and records that it has been seen. */
    private void dismiss() {
        // Fades out over 200 ms, then hides and restores full alpha so the next showing is opaque.
        animate()
                .alpha(0)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                        setAlpha(1);
                    }
                })
                .start();

        // If this is the first time the overlay is seen on an app, this flag will be updated.
        if (firstRun) {
            firstRun = false;
            prefs.edit().putBoolean("first_run", false).apply();
        }
    }

    @Override
    public boolean performClick() {
        // Calling super keeps the click listener and the accessibility event. Returning true marks
        // the click as handled.
        super.performClick();
        // Click will trigger dismissal
        dismiss();
        return true;
    }

    /**
     * Sets the explanatory text shown on the overlay.
     * @param resId as a string resource
     */
    public void setIntroText(int resId) {
        explainView.setText(resId);
    }

    /**
     * Sets the explanatory text shown on the overlay.
     * @param txt as a CharSequence
     */
    public void setIntroText(CharSequence txt) {
        explainView.setText(txt);
    }
}
