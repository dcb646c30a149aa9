/*
 * Content observer that asks HomeScreen to refresh on every change notification; with a null
 * handler, onChange runs on the notifying binder thread.
 */
package com.zallaren.surelockwear.common;

import android.database.ContentObserver;

import com.zallaren.surelockwear.HomeScreen;

class BadgeObserver extends ContentObserver {

    protected BadgeObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        HomeScreen.requestRefresh();
    }
}
