/*
 * A wearable page that shows one circular button with a text label beneath it. The constructor
 * reads styled attributes, sends button settings to the button and text settings to the label,
 * then adds both as children. onMeasure sizes the button, picks its center by screen shape and
 * gives the label the space between the button's bottom and the bottom inset; onLayout places both
 * from those stored values, so measuring must come first. onApplyWindowInsets records screen
 * roundness and the bottom inset and requests a new layout when either changes. The public setters
 * mostly forward to the button or the label.
 */
package android.support.wearable.view;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowInsets;

@TargetApi(21)
public class ActionPage extends ViewGroup {
    public static int enabledFlag = 1;
    public static int disabledFlag = 0;
    /**
     * Button center, computed in onMeasure and read in onLayout.
     */
    private final Point center = new Point();
    private int labelHeight;
    private CircularButton button;
    /**
     * Space kept free under the label; it comes from the system window inset, and on round screens
     * onMeasure overwrites it with 9.375% of the measured height.
     */
    private int bottomInset;
    private int buttonSize;
    private final ActionLabel label;
    private int labelWidth;
    /**
     * Set by onApplyWindowInsets so that onAttachedToWindow requests insets only when none have
     * arrived yet.
     */
    private boolean insetsApplied;
    private boolean roundScreen;
    private float buttonRadius;

    public ActionPage(final Context context) {
        this(context, null);
    }

    public ActionPage(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionPage(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, android.support.wearable.R.style.Widget_ActionPage);
    }

    public ActionPage(final Context context, final AttributeSet attrs,
            final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Both children are built before the attribute loop because each styled attribute is
        // applied straight to one of them.
        button = new CircularButton(context);
        label = new ActionLabel(context);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(2);

        // These locals keep their starting values when an attribute is absent, since the loop
        // below visits only attributes that are actually set.
        float minTextSize = 10;
        float maxTextSize = 60;
        int maxLines = 2;
        int typeface = 1;
        int textStyle = 0;
        String fontFamily = null;
        int textAlignment;
        float lineSpacingExtra = 0;
        float lineSpacingMutiplier = 1;

        final TypedArray ta = context.obtainStyledAttributes(attrs, android.support.wearable.R.styleable.ActionPage,
                defStyleAttr, defStyleRes);
        // getIndexCount and getIndex walk only the attributes present in the XML or style, so one
        // branch runs per attribute found.
        for (int i = 0; i < ta.getIndexCount(); i++) {
            final int attr = ta.getIndex(i);
            if (attr == android.support.wearable.R.styleable.ActionPage_android_color) {
                button.setColor(ta.getColorStateList(attr));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_src) {
                button.setImageDrawable(ta.getDrawable(attr));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_imageScaleMode) {
                button.setImageScaleMode(ta.getInt(attr, 0));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_buttonRippleColor) {
                button.setRippleColor(ta.getColor(attr, -1));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_pressedButtonTranslationZ) {
                button.setPressedTranslationZ(ta.getDimension(attr, 0));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_text) {
                label.setText(ta.getText(attr));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_minTextSize) {
                label.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(attr, minTextSize));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_maxTextSize) {
                label.setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(attr, maxTextSize));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_textColor) {
                label.setTextColor(ta.getColorStateList(attr));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_maxLines) {
                label.setMaxLines(ta.getInt(attr, maxLines));
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_fontFamily) {
                // Font family, typeface and style are only collected here and applied together
                // after the loop, because setTypefaceFromAttrs takes all three at once; line
                // spacing is handled the same way.
                fontFamily = ta.getString(attr);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_typeface) {
                typeface = ta.getInt(attr, typeface);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_textStyle) {
                textStyle = ta.getInt(attr, textStyle);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_gravity) {
                textAlignment = ta.getInt(attr, Gravity.CENTER);
                label.setGravity(textAlignment);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_lineSpacingExtra) {
                lineSpacingExtra = ta.getDimension(attr, lineSpacingExtra);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_lineSpacingMultiplier) {
                lineSpacingMutiplier = ta.getFloat(attr, lineSpacingMutiplier);
            } else if (attr == android.support.wearable.R.styleable.ActionPage_android_stateListAnimator) {
                StateListAnimator stateListAnimator =
                        AnimatorInflater.loadStateListAnimator(context, ta.getResourceId(attr, 0));
                button.setStateListAnimator(stateListAnimator);
            }
        }
        // Recycled once every attribute has been read; the TypedArray must not be used after this.
        ta.recycle();

        // Line spacing is applied once with both values, whichever of the two attributes were
        // present.
        label.setLineSpacing(lineSpacingExtra, lineSpacingMutiplier);
        label.setTypefaceFromAttrs(fontFamily, typeface, textStyle);

        // The label is added first and the button second, so by default the button draws over the
        // label.
        addView(label);
        addView(button);
    }

    public CircularButton getButton() {
        return button;
    }

    public ActionLabel getLabel() {
        return label;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final WindowInsets insets) {
        insetsApplied = true;
        // Each change requests a layout because onMeasure uses both roundScreen and bottomInset.
        if (roundScreen != insets.isRound()) {
            roundScreen = insets.isRound();
            requestLayout();
        }
        if (bottomInset != insets.getSystemWindowInsetBottom()) {
            bottomInset = insets.getSystemWindowInsetBottom();
            requestLayout();
        }
        if (roundScreen) {
            // On a round screen the inset is at least 9.375% of the measured height: with height
            // 320 it becomes at least 30.
            bottomInset = (int) Math.max(bottomInset, 0.09375f * getMeasuredHeight());
        }
        return insets;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Insets may not have been dispatched before attachment, and onMeasure relies on
        // roundScreen from them.
        if (!insetsApplied) {
            requestApplyInsets();
        }
    }

    @Override protected void onLayout(final boolean changed,
                                      final int left, final int top,
                                      final int right, final int bottom) {
        // The button fills a square of side 2 * buttonRadius around center: center (160,160) with
        // radius 72 gives bounds 88 to 232 on both axes.
        button.layout((int) (center.x - buttonRadius), (int) (center.y - buttonRadius),
                (int) (center.x + buttonRadius), (int) (center.y + buttonRadius));

        // Center the label horizontally just below the button
        int x = (int) ((right - left - labelWidth) / 2f);
        // The label's top edge is the button's bottom edge, and its height is the space left over
        // that onMeasure computed.
        label.layout(x, button.getBottom(), x + labelWidth, button.getBottom() + labelHeight);
    }

    @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Sets this view's own size from the specs first; the child sizes below are fractions of
        // that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();

        // In image scale mode 1 with a drawable set, the button is measured without constraints,
        // and the smaller of its measured width and height sets its size.
        if (button.getImageScaleMode() == 1
                && button.getImageDrawable() != null) {
            button.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            buttonSize = Math.min(button.getMeasuredWidth(), button.getMeasuredHeight());
            buttonRadius = (float) buttonSize / 2f;
        } else {
            // Otherwise the button is 45% of the smaller side: a 320x320 page gives size 144 and
            // radius 72.
            buttonSize = (int) (Math.min(measuredWidth, measuredHeight) * 0.45f);
            buttonRadius = (float) buttonSize / 2f;
            button.measure(MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(buttonSize, MeasureSpec.EXACTLY));
        }

        if (roundScreen) {
          // On round screens the button is centered, the label is 62.5% wide (200 at 320) and the
          // inset becomes 30 at height 320.
          center.set(measuredWidth / 2, measuredHeight / 2);
          labelWidth = (int) (measuredWidth * 0.625f);
          bottomInset = (int) (measuredHeight * 0.09375f);
        } else {
          // On other screens the center sits at 43% of the height (137 at 320) and the label is
          // 89.2% wide (285 at 320).
          center.set(measuredWidth / 2, (int) (measuredHeight * 0.43f));
          labelWidth = (int) (measuredWidth * 0.892f);
        }

        // Height left below the button: a round 320 page gives 320 - (160 + 72) - 30 = 58, and a
        // square one with no inset gives 320 - (137 + 72) - 0 = 111.
        labelHeight = (int) (measuredHeight - (center.y + buttonRadius) - bottomInset);
        label.measure(
                MeasureSpec.makeMeasureSpec(labelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(labelHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Passes a color resource id through to the button, unlike the overload below, which takes a
     * ColorStateList.
     */
    public void setColor(final int colorResId) {
        button.setColor(colorResId);
    }

    public void setColor(final ColorStateList colors) {
        button.setColor(colors);
    }

    @Override public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // button is still null if this is reached while the superclass constructor runs, before
        // the field is assigned.
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void setImageDrawable(final Drawable d) {
        button.setImageDrawable(d);
    }

    public void setImageResource(final int resourceId) {
        button.setImageResource(resourceId);
    }

    public void setImageScaleMode(final int mode) {
        button.setImageScaleMode(mode);
    }

    @Override
    public void setOnClickListener(final OnClickListener onClickListener) {
        // Click listeners go on the button, not the page, so only taps on the button trigger them.
        if (button != null) {
            button.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setStateListAnimator(final StateListAnimator stateListAnimator) {
        // The animator is put on the button instead of the page, matching how the
        // stateListAnimator attribute is handled in the constructor.
        if (button != null) {
            button.setStateListAnimator(stateListAnimator);
        }
    }

    public void setText(final CharSequence text) {
        // The label keeps its size from onMeasure; the new text is fitted inside the existing
        // bounds.
        label.setText(text);
    }
}
