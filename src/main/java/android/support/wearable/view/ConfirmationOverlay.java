package android.support.wearable.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.wearable.R;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.content.ContextCompat;

import java.util.Locale;

/**
 * This class is used to display a full screen confirmation animation with optional text, and then a
 * given duration later dismiss it. The confirmation overlay consumes all input while it is
 * visible. After the duration, it will call the provided
 * {@link ConfirmationOverlay#setDismissListener(OnDismissListener)} if set, and remove itself from
 * the current {@link Activity}.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ConfirmationOverlay implements View.OnTouchListener {
    /** Generic confirmation animation. */
    public static final int DEFAULT_ANIMATION = 0;

    /** Failure animation. */
    public static final int FAILURE_ANIMATION = 1;

    /** Open-on-phone animation. */
    public static final int OPEN_ON_PHONE_ANIMATION = 2;

    private int type;
    private int durationMs;
    private OnDismissListener dismissListener;
    private View overlayView;
    private boolean showing;
    private Drawable animationDrawable;
    private String message;
    private final Handler handler;

    /**
     * Listener that will be called after the animation has been displayed and the view removed from
     * the {@link Activity}.
     */
    public interface OnDismissListener {
        /**
         * Called after the animation is finished.
         */
        public void onDismiss();
    }

    public ConfirmationOverlay() {
        this.type = DEFAULT_ANIMATION;
        // The default duration is 1000 ms.
        this.durationMs = 1000; // 1 second.
        this.showing = false;
        // The main looper makes hideRunnable run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Instantiate the view and any required state in order to animate it onto the current
     * {@link Activity}.
     */
    private void setupView(final Context context) {
        // The view is inflated once per context and reused. The animation and message are bound
        // again on every show, so changes to type or message take effect.
        if (overlayView == null || overlayView.getContext() != context) {
            overlayView = LayoutInflater.from(context).inflate(
                    R.layout.overlay_confirmation, null /* parent */);
        }

        // Prevent input events from passing through the blanket.
        overlayView.setOnTouchListener(this);

        // Explicit MATCH_PARENT params are set because the view was inflated without a parent.
        // Filling the screen lets the touch listener block all input.
        overlayView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindAnimation(context, overlayView);
        bindMessage(context, overlayView);
    }

    /**
     * Bind the message provided to this overlay.
     *
     * @param context the {@link Context} to bind the message to
     * @param view    the {@link View} we are going to display the overlay on
     */
    private void bindMessage(Context context, View view) {
        TextView messageView = (TextView) view.findViewById(
                R.id.wearable_support_confirmation_overlay_message);
        // Margins are applied only when a message is set. A null message just hides the text view.
        if (message != null) {
            int screenSize = ResourcesUtil.getScreenWidthPx(context);
            int marginTop = ResourcesUtil.getFractionOfScreenPx(
                    context, screenSize, R.dimen.confirmation_overlay_margin_above_text);
            int sideMargin = ResourcesUtil.getFractionOfScreenPx(
                    context, screenSize, R.dimen.confirmation_overlay_margin_side);
            ViewGroup.MarginLayoutParams params =
                    (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            params.topMargin = marginTop;
            params.leftMargin = sideMargin;
            params.rightMargin = sideMargin;
            messageView.setLayoutParams(params);
            messageView.setText(message);
        }
        messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);
    }

    private void startAndScheduleHide() {
        // A drawable that is not Animatable is shown without being started.
        if (animationDrawable instanceof Animatable) {
            Animatable animatable = (Animatable) animationDrawable;
            animatable.start();
        }
        // hide is posted durationMs after the animation starts.
        handler.postDelayed(hideRunnable, durationMs);
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Bind the type of animation specified to the {@link View} provided.
     *
     * @param context the {@link Context} to bind the animation to
     * @param view    the {@link View} to bind the animation to
     */
    private void bindAnimation(Context context, View view) {
        final int animation;
        switch (type) {
            case OPEN_ON_PHONE_ANIMATION:
                animation = R.drawable.open_on_phone_animation;
                break;
            case FAILURE_ANIMATION:
                animation = R.drawable.ic_full_sad;
                break;
            case DEFAULT_ANIMATION:
                animation = R.drawable.generic_confirmation_animation;
                break;
            default:
                // A type other than the three constants is rejected here, at show time, not in
                // setType.
                throw new IllegalStateException(String.format(Locale.US,
                        "Invalid ConfirmationOverlay type [%d]", type));
        }

        animationDrawable = ContextCompat.getDrawable(context, animation);
        ImageView imageView = (ImageView) view.findViewById(
                R.id.wearable_support_confirmation_overlay_image);
        imageView.setImageDrawable(animationDrawable);
    }

    /**
     * Set the type of animation to be displayed by the overlay. This animation will take place over
     * the full screen. The default is {@link #DEFAULT_ANIMATION}.
     */
    public ConfirmationOverlay setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Sets a listener that triggers when this overlay has finished animating and been removed from
     * the view.
     *
     * @param listener the callback when the animation has completed
     */
    public ConfirmationOverlay setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * Sets the message to display as part of the confirmation.  If this is not provided no text
     * will be displayed.
     *
     * @param message the message to display when animating
     */
    public ConfirmationOverlay setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Dismiss this overlay, removing it from the current {@link Activity}'s view, and then call
     * {@link OnDismissListener#onDismiss()} if a listener has set.
     */
    public void hide() {
        // hide needs overlayView, so show must have been called first. Removal happens only after
        // the fade-out ends.
        handler.removeCallbacks(hideRunnable);
        Animation animation = AnimationUtils.loadAnimation(
                overlayView.getContext(), android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) overlayView.getParent()).removeView(overlayView);
                showing = false;
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        overlayView.startAnimation(animation);
    }

    public void show(Activity activity) {
        // While showing, including during the fade-out, further calls are ignored.
        if (showing) {
            return;
        }
        showing = true;
        setupView(activity);
        Window w = activity.getWindow();
        w.addContentView(overlayView, overlayView.getLayoutParams());
        startAndScheduleHide();
    }


    /**
     * Returning true consumes every event, so nothing reaches the views underneath.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Intercept all events while the blanket is displayed.
        return true;
    }
}
