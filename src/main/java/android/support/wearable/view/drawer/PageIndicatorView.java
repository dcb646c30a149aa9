/*
 * Draws a horizontal row of dots, one per page of a pager adapter, with the current page's dot
 * drawn in its own radius and color and every dot sitting on a radial-gradient shadow.
 * setViewPager registers the view as the pager's page-change listener, after which page selections
 * move the highlighted dot. When fade-when-idle is enabled, scroll callbacks drive alpha
 * animations on the view itself: it fades in while the user drags between pages and fades out once
 * the pager is idle. The shown flag records the target of the last fade so callbacks don't restart
 * a fade already under way.
 */
package android.support.wearable.view.drawer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.wearable.R;
import android.util.AttributeSet;
import android.view.View;

@TargetApi(20)
class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
  /**
   * The shadow paints get only a shader from configureDot, never a color, so their color comes
   * entirely from the gradient.
   */
  private final Paint dotPaint;
  private final Paint selectedDotPaint;
  private final Paint shadowPaint;
  private final Paint selectedShadowPaint;
  private int dotSpacing;
  private float dotRadius;
  private float dotRadiusSelected;
  private int dotColor;
  private int dotColorSelected;
  private float shadowDx;
  private float shadowDy;
  private float shadowRadius;
  private int shadowColor;
  private int dotCount;
  private int selectedPosition;
  /**
   * Milliseconds the idle fade-out waits before starting, passed to fadeOutAfter from
   * onPageScrollStateChanged.
   */
  int fadeOutDelay;
  int fadeOutDuration;
  private int fadeInDuration;
  private boolean fadeWhenIdle;
  /**
   * True when the latest animation heads to full opacity; it is set as the animation starts, so it
   * reflects the intended state rather than the current alpha.
   */
  boolean shown;
  /**
   * Last pager scroll state seen; it lets repeated states be ignored and limits onPageScrolled to
   * dragging.
   */
  private int scrollState;
  private PagerAdapter pagerAdapter;

  public PageIndicatorView(Context context) {
    this(context, null);
  }

  public PageIndicatorView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Attributes missing from both the layout and the default style fall back to zero or false, so
    // an unset radius gives invisible dots.
    TypedArray ta = getContext()
            .obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyleAttr, R.style.PageIndicatorViewStyle);
    dotSpacing = ta.getDimensionPixelOffset(R.styleable.PageIndicatorView_pageIndicatorDotSpacing, 0);
    dotRadius = ta.getDimension(R.styleable.PageIndicatorView_pageIndicatorDotRadius, 0F);
    dotRadiusSelected = ta
            .getDimension(R.styleable.PageIndicatorView_pageIndicatorDotRadiusSelected, 0F);
    dotColor = ta.getColor(R.styleable.PageIndicatorView_pageIndicatorDotColor, 0);
    dotColorSelected = ta.getColor(R.styleable.PageIndicatorView_pageIndicatorDotColorSelected, 0);
    fadeOutDelay = ta.getInt(R.styleable.PageIndicatorView_pageIndicatorDotFadeOutDelay, 0);
    fadeOutDuration = ta.getInt(R.styleable.PageIndicatorView_pageIndicatorDotFadeOutDuration, 0);
    fadeInDuration = ta.getInt(R.styleable.PageIndicatorView_pageIndicatorDotFadeInDuration, 0);
    fadeWhenIdle = ta.getBoolean(R.styleable.PageIndicatorView_pageIndicatorDotFadeWhenIdle, false);
    shadowDx = ta.getDimension(R.styleable.PageIndicatorView_pageIndicatorDotShadowDx, 0F);
    shadowDy = ta.getDimension(R.styleable.PageIndicatorView_pageIndicatorDotShadowDy, 0F);
    shadowRadius = ta.getDimension(R.styleable.PageIndicatorView_pageIndicatorDotShadowRadius, 0F);
    shadowColor = ta.getColor(R.styleable.PageIndicatorView_pageIndicatorDotShadowColor, 0);
    ta.recycle();

    dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dotPaint.setColor(dotColor);
    dotPaint.setStyle(Paint.Style.FILL);
    selectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectedDotPaint.setColor(dotColorSelected);
    selectedDotPaint.setStyle(Paint.Style.FILL);
    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    selectedShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    scrollState = ViewPager.SCROLL_STATE_IDLE;

    // The layout editor has no pager, so it previews five dots with the middle one selected,
    // always fully visible.
    if (isInEditMode()) {
      dotCount = 5;
      selectedPosition = 2;
      fadeWhenIdle = false;
    }

    // With fading enabled the view starts fading to transparent after a fixed 2000 ms.
    if (fadeWhenIdle) {
      shown = false;
      animate().alpha(0).setStartDelay(2000L).setDuration((long) fadeOutDuration).start();
    } else {
      // Cancels any pending fade and forces full opacity so the indicator stays visible.
      animate().cancel();
      setAlpha(1);
    }
    // Must run after the radii and colors above are read, because the shadow shaders are sized
    // from them.
    updatePaints();
  }

  private void updatePaints() {
    configureDot(dotPaint, shadowPaint, dotRadius, shadowRadius, dotColor, shadowColor);
    configureDot(selectedDotPaint, selectedShadowPaint, dotRadiusSelected, shadowRadius, dotColorSelected,
                 shadowColor);
  }

  private void setSelectedPosition(int position) {
    selectedPosition = position;
    invalidate();
  }

  /**
   * shown is cleared and the running animation cancelled first, so a fade-in in progress cannot
   * finish after this fade-out begins.
   */
  private void fadeOutAfter(long startDelay) {
    shown = false;
    animate().cancel();
    animate().alpha(0).setStartDelay(startDelay).setDuration((long) fadeOutDuration).start();
  }

  private void fadeIn() {
    shown = true;
    animate().cancel();
    animate().alpha(1).setStartDelay(0L).setDuration((long) fadeInDuration).start();
  }

  /**
   * Same as fadeIn but also attaches a listener object to the animation.
   */
  private void fadeInThenOut() {
    shown = true;
    animate().cancel();
    animate().alpha(1).setStartDelay(0L).setDuration((long) fadeInDuration)
            .setListener(new a(this)).start();
  }

  /**
   * Example: radius 4 and shadowRadius 2 give outerRadius 6 and stops 0, 0.667 and 1, so the
   * shadow color is solid to 4 px and fades to transparent at 6 px. The gradient is centered at
   * the canvas origin, which onDraw moves to each dot.
   */
  private void configureDot(Paint dot, Paint shadow, float radius, float shadowRadius, int color, int shadowColor) {
    float outerRadius = radius + shadowRadius;
    // Shadow stays solid up to the dot's edge, then fades out to the outer radius
    shadow.setShader(
      new RadialGradient(0f, 0f, outerRadius, new int[] { shadowColor, shadowColor, 0 },
                         new float[] { 0f, radius / outerRadius, 1f }, Shader.TileMode.CLAMP));
    dot.setColor(color);
    dot.setStyle(Paint.Style.FILL);
  }

  /**
   * Requires a non-null pagerAdapter. Layout is requested only when the count changes, since the
   * measured width depends on dotCount.
   */
  private void updateDotCount() {
    int newDotCount = pagerAdapter.getCount();
    if (newDotCount != dotCount) {
      dotCount = newDotCount;
      requestLayout();
    }
  }

  /**
   * A pager without an adapter leaves dotCount unchanged; with a non-empty adapter the first dot
   * is selected.
   */
  public void setViewPager(ViewPager viewPager) {
    viewPager.addOnPageChangeListener(this);
    setAdapter(viewPager.getAdapter());
    pagerAdapter = viewPager.getAdapter();
    if ((pagerAdapter != null) && (pagerAdapter.getCount() > 0)) {
      setSelectedPosition(0);
    }
  }

  /**
   * A null adapter is stored but leaves the dot count and visibility unchanged.
   */
  public void setAdapter(PagerAdapter adapter) {
    pagerAdapter = adapter;
    if (pagerAdapter != null) {
      updateDotCount();
      if (fadeWhenIdle) {
        fadeInThenOut();
      }
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // With zero or one page nothing is drawn, though onMeasure still reserves space.
    if (dotCount > 1) {
      // The first dot is centered half a spacing past the left padding. Example: padding 10 and
      // spacing 12 put centers at 16, 28, 40 and so on.
      float x = getPaddingLeft() + (float) dotSpacing / 2f;
      float y = (float) getHeight() / 2f;

      canvas.save();
      canvas.translate(x, y);
      for (int i = 0; i < dotCount; i++) {
        if (i == selectedPosition) {
          float outerRadius = dotRadiusSelected + shadowRadius;
          // The shadow is drawn first, shifted by shadowDx and shadowDy, so the dot paints over
          // it.
          canvas.drawCircle(shadowDx, shadowDy, outerRadius, selectedShadowPaint);
          canvas.drawCircle(0, 0, dotRadiusSelected, selectedDotPaint);
        } else {
          float outerRadius = dotRadius + shadowRadius;
          canvas.drawCircle(shadowDx, shadowDy, outerRadius, shadowPaint);
          canvas.drawCircle(0, 0, dotRadius, dotPaint);
        }
        canvas.translate(dotSpacing, 0);

      }

      // Undoes the per-dot translations so later drawing uses the view's own coordinates.
      canvas.restore();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width;
    int height;
    switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
      case View.MeasureSpec.EXACTLY:
        width = MeasureSpec.getSize(widthMeasureSpec);
        break;

      default:
        // One spacing slot per dot plus padding. Example: 5 dots × 12 + 10 + 10 = 80 px.
        width = dotCount * dotSpacing + getPaddingLeft() + getPaddingRight();
    }

    switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
      case View.MeasureSpec.EXACTLY:
        height = MeasureSpec.getSize(heightMeasureSpec);
        break;

      default:
        // Height fits the larger of the two shadowed dots. Example: radii 3 and 4 with shadow 2
        // give maxRadius 6, ceil(12) = 12, plus shadowDy 1 = 13 px before padding.
        float maxRadius = Math.max(dotRadius + shadowRadius, dotRadiusSelected + shadowRadius);

        height = (int) ((int) Math.ceil(maxRadius * 2) + shadowDy) + getPaddingTop() + getPaddingBottom();
    }

    // resolveSizeAndState keeps the desired size within an AT_MOST limit.
    setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                         resolveSizeAndState(height, heightMeasureSpec, 0));
  }

  @Override
  public void onPageScrollStateChanged(int newState) {
    if (scrollState != newState) {
      scrollState = newState;
      // On reaching idle, a visible indicator fades out after the configured delay, and a hidden
      // one fades in first.
      if ((fadeWhenIdle) && (newState == ViewPager.SCROLL_STATE_IDLE)) {
        if (shown) {
          fadeOutAfter(fadeOutDelay);
        } else {
          fadeInThenOut();
        }
      }
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Only while dragging: a nonzero offset means the pager is between pages, so the indicator
    // fades in; a zero offset means it rests on a page, so it fades out at once.
    if ((fadeWhenIdle) && (scrollState == ViewPager.SCROLL_STATE_DRAGGING)) {
      if (positionOffset != 0.0F) {
        if (!shown) {
          fadeIn();
        }
      } else if (shown) {
        fadeOutAfter(0L);
      }
    }
  }

  @Override
  public void onPageSelected(int position) {
    // Skips the redraw when the selected page is unchanged.
    if (position != selectedPosition) {
      setSelectedPosition(position);
    }
  }
}
