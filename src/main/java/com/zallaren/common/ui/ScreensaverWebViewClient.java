/*
 * Web view client for the screensaver that passes every URL-loading decision straight to the
 * default WebViewClient behaviour.
 */
package com.zallaren.common.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScreensaverWebViewClient extends WebViewClient {
	final ScreensaverActivity activity;

	ScreensaverWebViewClient(ScreensaverActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
