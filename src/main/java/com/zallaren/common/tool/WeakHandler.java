package com.zallaren.common.tool;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that forwards its messages to an owner it holds weakly, so a static
 * handler does not keep a finished screen alive. Messages that arrive with no owner are dropped.
 */
public class WeakHandler<T extends MessageHandler> extends Handler {

    private WeakReference<T> owner = new WeakReference<T>(null);

    public WeakHandler() {
        super(Looper.getMainLooper());
    }

    public void setOwner(T target) {
        owner = new WeakReference<T>(target);
    }

    public void attach(T target) {
        setOwner(target);
    }

    public void setTarget(T target) {
        setOwner(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
