/*
 * An empty WearableActivity subclass that adds no behaviour of its own.
 */
package com.zallaren.surelockwear;

import android.support.wearable.activity.WearableActivity;

public class TransparentActivityWear extends WearableActivity {
}
