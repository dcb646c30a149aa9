/*
 * Notified when an operation succeeds or is cancelled; PolicyController takes one per call.
 */
package com.zallaren.common.policy;

public interface Callback{
    void onSuccess();
    void onCancel();
}
