package com.zallaren.datalogic.dxucomponent;

import android.content.Context;

/**
 * Holds the product's DXU component, set once at app start (SureLockApplication.onCreate); the DXU
 * receiver and utility read it back.
 */
public final class Main {

    private static Convertible component;

    public static void init(Context context, Convertible convertible) {
        component = convertible;
    }

    public static Convertible get() {
        return component;
    }
}
