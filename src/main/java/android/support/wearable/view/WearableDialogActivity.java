/*
 * Shows a dialog-style screen on a wearable device, with a title, a message and up to three
 * buttons whose text and icons come from overridable getters that return null by default. When the
 * content is taller than the scroll view, each layout pass slides the button panel up so that it
 * floats over the bottom of the screen. After 1.5 seconds, or at the first scroll,
 * animateTranslation slides the panel back down to rest at the end of the content. Ambient mode
 * hides the panel, and leaving ambient mode rebuilds it through updateContent.
 */
package android.support.wearable.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.R;
import android.support.wearable.activity.WearableActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.TextView;

/**
 * Button clicks, scroll events, insets, layout changes and delayed handler messages all arrive
 * through this one activity instance.
 */
@TargetApi(21)
public class WearableDialogActivity extends WearableActivity implements Handler.Callback, ObservableScrollView.OnScrollListener,
    View.OnApplyWindowInsetsListener, View.OnClickListener, View.OnLayoutChangeListener {
  private ViewGroup animatedWrapper;
  private ObjectAnimator animator;
  /**
   * Cleared on every layout change; set once animateTranslation has run, so later calls adjust the
   * slide-down instead of starting a new one.
   */
  private boolean animationStarted;
  private Button negativeButton;
  private TextView messageView;
  private Button neutralButton;
  /**
   * Stored on entering ambient mode so that leaving it turns anti-aliasing back on only when it
   * was turned off.
   */
  private boolean lowBitAmbient;

  private void setTextAntiAlias(TextView textView, boolean antiAlias)
  {
    textView.getPaint().setAntiAlias(antiAlias);
    textView.invalidate();
  }

  /**
   * Returns whether the button is shown, which updateContent uses to decide whether the whole
   * panel is visible; null or empty text hides the button, and any icon goes on the left side.
   */
  private boolean setButtonContent(Button button, CharSequence text, Drawable icon) {
    if (TextUtils.isEmpty(text)) {
      button.setVisibility(8);
      return false;
    }

    button.setText(text);
    if (icon != null) {
      button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }

    button.setVisibility(0);
    return true;
  }

  /**
   * Translation that lifts the panel so its top sits min(panel height, shadeHeight) above the
   * visible bottom; with visible bottom -100, height 80 and shade 50 this gives -150.
   */
  private int getMaxTranslation() {
    return computeVisibleBottom() - Math.min(buttonPanel.getHeight(), shadeHeight);
  }

  /**
   * Translation that puts the panel's top at the visible bottom, just out of view; it is capped at
   * 0 so the panel is never pushed below its laid-out place.
   */
  private int getMinTranslation() {
    return Math.min(computeVisibleBottom(), 0);
  }

  /**
   * Distance from the panel's laid-out top down to the bottom of the visible area; for example top
   * 400, scrollY 0 and height 300 give -100. Negative scroll (overscroll) counts as 0.
   */
  private int computeVisibleBottom()
  {
    return -buttonPanel.getTop() + Math.max(scrollView.getScrollY(), 0) + scrollView.getHeight();
  }

  // Slides the floating button panel back into its resting place, or retargets a running slide.
  private void animateTranslation()
  {
    if ((animationStarted) && (WearableDialogActivity.this.animator != null)) {
      if (WearableDialogActivity.this.animator.isRunning()) {
        int i = getMaxTranslation();
        int j = getMinTranslation();
        // i < j holds while the panel's resting place is still less than min(height, shade) into
        // view; otherwise the panel is left at its laid-out position.
        if (i < j) {
          WearableDialogActivity.this.translationYValues.setFloatValues(new float[] { i, j });
          // Keeps the panel from staying above the new, lower upper bound.
          if (buttonPanel.getTranslationY() < i) {
            buttonPanel.setTranslationY(i);
          }
        } else {
          WearableDialogActivity.this.animator.cancel();
          buttonPanel.setTranslationY(0.0F);
          buttonPanel.setTranslationZ(0.0F);
        }
      } else {
        // The slide-down has already finished, so the panel is only held at its resting place.
        buttonPanel.setTranslationY(0.0F);
        buttonPanel.setTranslationZ(0.0F);
      }
    }
    else
    {
      if (WearableDialogActivity.this.animator != null) {
        WearableDialogActivity.this.animator.cancel();
      }
      // Slides from the raised position down to just out of view, while the shadow drops from
      // floatingHeight to 0.
      WearableDialogActivity.this.translationYValues = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { getMaxTranslation(), getMinTranslation() });

      WearableDialogActivity.this.animator = ObjectAnimator.ofPropertyValuesHolder(buttonPanel, new PropertyValuesHolder[] { WearableDialogActivity.this.translationYValues, PropertyValuesHolder.ofFloat(View.TRANSLATION_Z, new float[] { floatingHeight, 0.0F }) });

      WearableDialogActivity.this.animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // Once the slide-down ends the panel rests at translation 0 inside the content, so
          // scroll events no longer need to move it.
          WearableDialogActivity.this.scrollView.setOnScrollListener(null);
          buttonPanel.setTranslationY(0.0F);
          buttonPanel.setTranslationZ(0.0F);
        }
      });
      WearableDialogActivity.this.animator.setDuration(500L);
      WearableDialogActivity.this.animator.setInterpolator(WearableDialogActivity.this.interpolator);
      WearableDialogActivity.this.animator.start();
    }
    WearableDialogActivity.this.animationStarted = true; }

  protected void updateContent() { CharSequence title = getTitleText();
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(8);
    } else {
      titleView.setVisibility(0);
      titleView.setText(title);
    }

    CharSequence message = getMessageText();
    if (TextUtils.isEmpty(message)) {
      messageView.setVisibility(8);
    } else {
      messageView.setVisibility(0);
      messageView.setText(message);
    }

    boolean positive = setButtonContent(positiveButton, getPositiveButtonText(), getPositiveButtonIcon());

    boolean negative = setButtonContent(negativeButton, getNegativeButtonText(), getNegativeButtonIcon());

    // True when the positive or the negative button is shown.
    boolean neutral = positive;
    if ((!negative) && (!neutral)) {
      neutral = false;
    } else {
      neutral = true;
    }
    boolean neutralActive = setButtonContent(neutralButton, getNeutralButtonText(), getNeutralButtonIcon());
    boolean buttonPanelActive = neutralActive;
    if ((!neutralActive) && (!neutral)) {
      buttonPanelActive = false;
    } else {
      buttonPanelActive = true;
    }

    // The panel stays visible if any of the three buttons has text, and is gone otherwise.
    buttonPanel.setVisibility(buttonPanelActive ? 0 : 8); }

  private ViewGroup buttonPanel;
  private TextView titleView;
  @Override
  public void onScroll(float deltaY) { handler.removeMessages(1001);
    animateTranslation(); }

  @Override
  public void onEnterAmbient(Bundle ambientDetails)
  {
    super.onEnterAmbient(ambientDetails);
    // Hides the panel while in ambient mode; when the low-bit flag is set, anti-aliasing on the
    // text is also turned off.
    lowBitAmbient = ambientDetails.getBoolean("com.google.android.wearable.compat.extra.LOWBIT_AMBIENT");
    buttonPanel.setVisibility(8);

    if (lowBitAmbient) {
      setTextAntiAlias(titleView, false);
      setTextAntiAlias(messageView, false);
    }
  }

  @Override
  public void onExitAmbient()
  {
    super.onExitAmbient();
    // Shows the panel again, since it was hidden on entering ambient mode.
    updateContent();

    if (lowBitAmbient) {
      setTextAntiAlias(titleView, true);
      setTextAntiAlias(messageView, true);
    }
  }
  private ObservableScrollView scrollView;
  private Handler handler;
  private Interpolator interpolator;
  private float floatingHeight;
  private int shadeHeight;
  /**
   * Kept so that a running slide-down can get new end points without being rebuilt.
   */
  private PropertyValuesHolder translationYValues;
  private Button positiveButton;
  public Drawable getNegativeButtonIcon() { return null; }

  public CharSequence getNeutralButtonText() {
    return null;
  }

  /**
   * Message 1001 is the delayed slide-down sent from onLayoutChange; any other message is left
   * unhandled.
   */
  public boolean handleMessage(Message message) {
    switch (message.what) {
    case 1001:
      animateTranslation();
      return true;
    }
    return false;
  }
  public Drawable getNeutralButtonIcon() { return null; }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case android.R.id.button1:
      onPositiveClick();
      break;
    case android.R.id.button2:
      onNegativeClick();
      break;
    case android.R.id.button3:
      onNeutralClick();
    }
  }

  /**
   * Every layout pass cancels the previous animation and any pending message, then starts over.
   */
  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    if (animator != null) {
      animator.cancel();
    }
    handler.removeMessages(1001);
    animationStarted = false;
    // Content taller than the viewport means the panel would be off screen, so it is raised to
    // float over the bottom and scheduled to slide back after 1500 ms.
    if (animatedWrapper.getHeight() > scrollView.getHeight()) {
      buttonPanel.setTranslationZ(floatingHeight);
      handler.sendEmptyMessageDelayed(1001, 1500L);
      animator = ObjectAnimator.ofPropertyValuesHolder(buttonPanel, new PropertyValuesHolder[] { PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, new float[] { getMinTranslation(), getMaxTranslation() }), PropertyValuesHolder.ofFloat(View.TRANSLATION_Z, new float[] { 0.0F, floatingHeight }) });

      animator.setDuration(500L);
      animator.setInterpolator(interpolator);
      animator.start();
    } else {
      buttonPanel.setTranslationY(0.0F);
      buttonPanel.setTranslationZ(0.0F);
      // When the content fits, the wrapper is stretched to the viewport height and the panel is
      // moved down by the difference, so it sits at the bottom of the screen.
      buttonPanel.offsetTopAndBottom(scrollView.getHeight() - animatedWrapper.getHeight());
      animatedWrapper.setBottom(scrollView.getHeight());
    }
  }

  public void onNegativeClick() {
    finish();
  }

  public void onNeutralClick() {
    finish();
  }

  public void onPositiveClick() {
    finish();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The theme is set before setContentView so that the inflated views use it.
    setTheme(R.style.Theme_WearDiag);
    setContentView(R.layout.alert_dialog_wearable);

    animatedWrapper = ((ViewGroup)findViewById(R.id.animatedWrapperContainer));
    titleView = ((TextView)animatedWrapper.findViewById(R.id.alertTitle));
    messageView = ((TextView)animatedWrapper.findViewById(android.R.id.message));
    buttonPanel = ((ViewGroup)animatedWrapper.findViewById(R.id.buttonPanel));
    positiveButton = ((Button)buttonPanel.findViewById(android.R.id.button1));
    positiveButton.setOnClickListener(this);
    negativeButton = ((Button)buttonPanel.findViewById(android.R.id.button2));
    negativeButton.setOnClickListener(this);
    neutralButton = ((Button)buttonPanel.findViewById(android.R.id.button3));
    neutralButton.setOnClickListener(this);

    // Runs before the handler and listeners exist; updateContent needs only the views found above.
    updateContent();

    handler = new Handler(this);
    interpolator = AnimationUtils.loadInterpolator(this, android.R.interpolator.fast_out_slow_in);
    floatingHeight = getResources().getDimension(R.dimen.diag_floating_height);

    scrollView = ((ObservableScrollView)findViewById(R.id.parentPanel));
    scrollView.addOnLayoutChangeListener(this);
    scrollView.setOnScrollListener(this);
    scrollView.setOnApplyWindowInsetsListener(this);
  }

  public WindowInsets onApplyWindowInsets(View rootView, WindowInsets insets) {
    Resources resources = getResources();

    // On round screens content is padded inward and centered (gravity 17); rectangular screens
    // keep the layout padding and only get their shade height.
    if (insets.isRound())
    {
      this.shadeHeight = resources.getDimensionPixelSize(R.dimen.diag_shade_height_round);

      titleView.setPadding(resources.getDimensionPixelSize(R.dimen.diag_content_side_padding_round), resources.getDimensionPixelSize(R.dimen.diag_content_top_padding_round), resources.getDimensionPixelSize(R.dimen.diag_content_side_padding_round), 0);

      titleView.setGravity(17);
      messageView.setPadding(resources.getDimensionPixelSize(R.dimen.diag_content_side_padding_round), 0, resources.getDimensionPixelSize(R.dimen.diag_content_side_padding_round), resources.getDimensionPixelSize(R.dimen.diag_content_bottom_padding));

      messageView.setGravity(17);

      buttonPanel.setPadding(resources.getDimensionPixelSize(R.dimen.diag_content_side_padding_round), 0, resources.getDimensionPixelSize(R.dimen.diag_button_side_padding_right_round), resources.getDimensionPixelSize(R.dimen.diag_button_bottom_padding_round));
    }
    else
    {
      shadeHeight = getResources().getDimensionPixelSize(R.dimen.diag_shade_height_rect);
    }

    // Passing the insets on lets the root view still apply its own default handling.
    return rootView.onApplyWindowInsets(insets);
  }

  /**
   * Subclasses override this and the other text and icon getters; any getter left as null hides
   * its view.
   */
  public CharSequence getTitleText()
  {
    return null;
  }

  public CharSequence getMessageText()
  {
    return null;
  }

  public CharSequence getPositiveButtonText()
  {
    return null;
  }

  public Drawable getPositiveButtonIcon()
  {
    return null;
  }

  public CharSequence getNegativeButtonText()
  {
    return null;
  }
}
