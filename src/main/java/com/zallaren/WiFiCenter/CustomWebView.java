/*
 * Shows a full-screen WebView that opens either a fixed default URL or the stored URL, and answers
 * HTTP authentication challenges. AuthWebViewClient shows a loading label while a page loads. On
 * an auth request it uses the WebView's saved username and password for the host and realm when
 * the handler allows reuse; otherwise the static showAuthDialog asks the user. The static
 * activityContext and webView are set in onCreate and cleared in onDestroy. The dialog appears
 * only while activityContext is non-null.
 */
package com.zallaren.WiFiCenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.zallaren.resources.R;

public class CustomWebView extends Activity {
	TextView loadingView;

	static WebView webView;

	/**
	 * Static so that showAuthDialog and onRefresClick can reach them without an instance; only the
	 * instance that set them clears them.
	 */
	static Context activityContext;

	private class AuthWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			loadingView.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingView.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, final String host,
				final String realm) {
			// Saved credentials are looked up only when the handler permits reuse; otherwise
			// username and password stay null and the dialog is shown.
			final boolean proceed = handler.useHttpAuthUsernamePassword();
			String username = null;
			String password = null;
			if (proceed) {
				if (null != view) {
					String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
					// Exactly two entries are required; a null result or any other length falls
					// through to the dialog.
					if (credentials != null && credentials.length == 2) {
						// There is a saved username password
						username = credentials[0];
						password = credentials[1];
					}
				}

			}
			if (null != username && null != password) {
				handler.proceed(username, password);

			} else {
				showAuthDialog(handler, host, realm, view);

			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	public static void showAuthDialog(final HttpAuthHandler handler, final String host, final String realm,
			final WebView view) {
		// With no live activity context, no dialog is shown and the handler is neither proceeded
		// nor cancelled.
		if (null != activityContext) {
			final View dialogView = LayoutInflater.from(activityContext).inflate(R.layout.basic_auth, null);

			TextView headerText = (TextView) dialogView.findViewById(R.id.bas_authHeader);
			TextView messageText = (TextView) dialogView.findViewById(R.id.bas_authMessage);

			// Set Header

			if (null != headerText) {
				String headerStr = headerText.getText().toString();
				// The layout's text carries placeholders: ADDR is replaced by the host here, and
				// MESSAGE by the realm below. A view that is missing from the layout just skips
				// its placeholder.
				headerStr = headerStr.replace("ADDR", host);

				headerText.setText(headerStr);
			}
			// Set Message
			if (null != messageText) {
				String message = messageText.getText().toString();
				message = message.replace("MESSAGE", realm);

				messageText.setText(message);
			}

			new AlertDialog.Builder(activityContext).setTitle("Authentication Required").setView(dialogView)
					.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							EditText userEdit = (EditText) dialogView.findViewById(R.id.usr_edit);

							EditText passwdEdit = (EditText) dialogView.findViewById(R.id.pwd_edit);

							// Credentials are saved on the WebView before proceeding, so a later
							// challenge for the same host and realm can reuse them without a
							// dialog when the handler allows it.
							view.setHttpAuthUsernamePassword(host, realm, userEdit.getText().toString(),
									passwdEdit.getText().toString());
							handler.proceed(userEdit.getText().toString(), passwdEdit.getText().toString());

						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// Cancelling aborts the authentication request for this load.
							handler.cancel();
						}
					}).show();
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activityContext = this;
		setContentView(R.layout.custom_webview);
		webView = (WebView) findViewById(R.id.webView1);
		loadingView = (TextView) findViewById(R.id.loadingMsg);

		((WebView) findViewById(R.id.webView1)).setWebViewClient(new AuthWebViewClient());

		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		WebSettings webSettings = webView.getSettings();
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);

		// The default URL is used whenever isLoadDefaultUrl is true; otherwise the URL stored for
		// opening on connectivity is loaded.
		String url = StoredSettings.isLoadDefaultUrl(this) ? "http://www.google.com" : StoredSettings.getUrlToOpenOnConnectivity(this);

		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Only the instance that owns the statics clears them, so a newer instance created before
		// this one is destroyed keeps its references.
		if (activityContext == this) {
			activityContext = null;
			webView = null;
		}
		super.onDestroy();
	}

	public void onRefresClick(View v) {
		// webView is null once onDestroy has cleared it, so a click at that point does nothing.
		if (null != webView)
			webView.reload();
	}

	public void onCloseClick(View v) {
		this.finish();
	}
}
