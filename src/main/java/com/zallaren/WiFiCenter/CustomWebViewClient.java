/*
 * Drives a CustomWebView's loading indicator and its HTTP authentication. The loading view is
 * shown when a page starts and hidden when it finishes. Auth challenges are answered with
 * credentials the WebView has stored for the host and realm, and CustomWebView.showAuthDialog is
 * used when none are found.
 */
package com.zallaren.WiFiCenter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {

    final CustomWebView webView;

    CustomWebViewClient(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.loadingView.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.loadingView.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

        String username = null;
        String password = null;

        boolean reuseHttpAuthUsernamePassword = handler
                .useHttpAuthUsernamePassword();

        // Stored credentials are consulted only when the handler allows reuse. A stored pair is
        // used only if the array has exactly two entries and neither is null; in every other case
        // the user is prompted.
        if (reuseHttpAuthUsernamePassword && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            CustomWebView.showAuthDialog(handler, host, realm, view);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }
}
