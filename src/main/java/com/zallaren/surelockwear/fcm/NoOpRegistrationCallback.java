/*
 * Callback that ignores both outcomes of a token update, so server success and errors are both
 * dropped.
 */
package com.zallaren.surelockwear.fcm;

import com.zallaren.common.tool.DataCallback;

import java.util.Dictionary;
import java.util.List;

final class NoOpRegistrationCallback implements DataCallback {
    @Override
    public void onSuccess(Dictionary<String, List<String>> headers) {}

    @Override
    public void onError(Exception error) {}
}
