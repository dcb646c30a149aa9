package com.zallaren.common.ui;

import android.os.Handler;
import android.os.Message;

// Handler that finishes the overlay on any message.
class GenericOverlayHandler extends Handler {
	// Captured parent instance.
	final GenericOverlay overlay;

	// Constructor with Generic Overlay.
	GenericOverlayHandler(final GenericOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * Any message finishes the overlay; what and obj are ignored.
	 */
	@Override
	public void handleMessage(final Message msg) {		
		overlay.finish();
	}
}
