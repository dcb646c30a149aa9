/*
 * Applies and revokes a policy and reports the outcome through a Callback. applyPolicy returns a
 * boxed Boolean, so its result may be null and must be checked before unboxing.
 */
package com.zallaren.common.policy;

import android.content.Context;

public interface PolicyController {

	Boolean applyPolicy(Context context, boolean nativeApiPermission, boolean badged, String ApkFileName, String ApkTime, Callback onPolicyApplied);

	boolean revokePolicy(Context context, boolean nativeApiPermission, boolean badged, String message, String ApkTime, Callback onPolicyRevoked);

	boolean isActive(Context context);

	boolean applyState(Context context, boolean isActive);
}
