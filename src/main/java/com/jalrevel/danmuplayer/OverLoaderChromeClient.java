/*
 * Copies each page title reported by the WebView into OverLoaderActivity's action bar title, after
 * the default handling runs.
 */
package com.jalrevel.danmuplayer;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/*处理标题变化*/
class OverLoaderChromeClient  extends WebChromeClient {
	final OverLoaderActivity activity;

	OverLoaderChromeClient(OverLoaderActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceivedTitle(WebView paramWebView, String paramString) {
		super.onReceivedTitle(paramWebView, paramString);
		this.activity.actionBar.setTitle(paramString);
	}
}
