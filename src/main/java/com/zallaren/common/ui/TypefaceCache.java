package com.zallaren.common.ui;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Caches typefaces loaded from the assets by name. Returns null if the
 * typeface cannot be loaded.
 */
public class TypefaceCache {

    /**
     * Hashtable is synchronized, so callers on different threads can share the cache.
     */
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    /**
     * Returns null when the asset can't be loaded; failures aren't cached, so every call retries.
     */
    public static Typeface loadTypeface(String name, Context context) {

        Typeface typeface = typefaceCache.get(name);

        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                return typeface;
            }

            typefaceCache.put(name, typeface);
        }
        return typeface;
    }
}
