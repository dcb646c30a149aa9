/*
 * A Button whose three constructors each finish by setting the same asset font through
 * TypefaceCache, so buttons built in code or inflated from XML get the same look.
 */
package com.zallaren.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonPlus extends Button {

    public ButtonPlus(Context context) {
        super(context);
        applyTypeface(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs ) {
        super(context, attrs);
        applyTypeface(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        applyTypeface(context);
    }

    /**
     * Runs after the super constructor, so this typeface replaces any typeface the XML attributes
     * or style set.
     */
    private void applyTypeface(Context context) {
        setTypeface(TypefaceCache.loadTypeface("fonts/RobotoCondensed-Light.ttf", context));
    }

}
