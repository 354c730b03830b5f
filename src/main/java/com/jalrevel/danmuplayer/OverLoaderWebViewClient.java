/*
 * Keeps navigation inside the same WebView by loading each requested URL in it and returning
 * false.
 */
package com.jalrevel.danmuplayer;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * OverLoaderWebViewClient
 */
class OverLoaderWebViewClient extends WebViewClient {
	final OverLoaderActivity activity;

	OverLoaderWebViewClient(OverLoaderActivity activity) {
		this.activity = activity;
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return false;
	}
}
