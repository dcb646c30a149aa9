package com.zallaren.common.tool;

import android.graphics.Bitmap;

/** A bitmap of CommonUtils' cache with the path it was loaded from and that file's modification time plus size. */
class BitmapCacheEntry {
	final String key;
	final long timestamp;
	final Bitmap bitmap;

	BitmapCacheEntry(String key, long timestamp, Bitmap bitmap) {
		this.key = key;
		this.timestamp = timestamp;
		this.bitmap = bitmap;
	}
}
