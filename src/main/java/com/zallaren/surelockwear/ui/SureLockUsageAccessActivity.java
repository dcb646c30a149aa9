/*
 * Subclass that adds nothing of its own to UsageAccessTranspActivity.
 */
package com.zallaren.surelockwear.ui;

import com.zallaren.common.ui.UsageAccessTranspActivity;

public class SureLockUsageAccessActivity extends UsageAccessTranspActivity {
}
