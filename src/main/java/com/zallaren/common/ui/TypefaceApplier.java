/*
 * Walks a view tree depth-first. For each leaf view that has public setTypeface(Typeface, int) and
 * getTypeface() methods, it sets the given typeface while keeping the leaf's current style. The
 * calls go through reflection, so any view class with those methods qualifies. Views without them
 * throw NoSuchMethodException, which is printed, and the walk moves on to the next child.
 */
package com.zallaren.common.ui;

import android.graphics.Typeface;
import android.view.ViewGroup;

import java.lang.reflect.Method;

/**
 * Applies a typeface to all child views of a view group recursively, keeping
 * each child's current style.
 */
public final class TypefaceApplier {
    public static void applyTypeface(ViewGroup parentView, Typeface typeface) {

        for (int i = 0; i < parentView.getChildCount(); i++) {
            // Nested groups are only recursed into and are not styled themselves.
            if (parentView.getChildAt(i) instanceof ViewGroup)
                applyTypeface((ViewGroup) parentView.getChildAt(i), typeface);
            else
                try {
                    Method m = parentView.getChildAt(i).getClass().getMethod("setTypeface", Typeface.class, int.class);
                    Typeface childTypeface = (Typeface) parentView.getChildAt(i).getClass().getMethod("getTypeface")
                            .invoke(parentView.getChildAt(i));
                    // A null current typeface gives style 0, normal; a bold child passes style 1,
                    // so it stays bold in the new typeface.
                    m.invoke(parentView.getChildAt(i), typeface, childTypeface == null ? 0 : childTypeface.getStyle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
