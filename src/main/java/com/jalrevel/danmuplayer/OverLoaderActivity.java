/*
 * Opens from a URI whose path picks one of three modes. /cache and /play read hid, part and type
 * from the query and request the video's details, passing the path on as the action for the reply.
 * /browser loads the index parameter in the embedded WebView. startVideo launches VideoActivity
 * for online playback using the stored hid. In browser mode, the back key and the Up button step
 * back through WebView history and close the activity once the starting page is showing.
 */
package com.jalrevel.danmuplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalrevel.danmuplayer.util.HttpHelper;

public class OverLoaderActivity extends Activity {

	WebView webView;
	int partIndex;
	ActionBar actionBar;
	String videoType;
	String videoHid;
	VideoDetail videoDetail;
	String browserUrl;
	
	/**
	 * The callback receives the activity, the action path and the hid, so the reply can be handled
	 * per mode.
	 */
	private void fetchVideoInfo(String hid, String action) {
		HttpHelper httpHelper = new HttpHelper();
		String url = "http://www.tucao.tv/api_v2/view.php?hid=" + hid
				+ "&apikey=" + AppHelper.apiKey;
		httpHelper.get(url, new VideoInfoCallback(this, action, hid));
	}
	
	/**
	 * The hid comes from the videoHid field, not a parameter, so onCreate must have set it. pi is
	 * passed on as partIndex.
	 */
	final void startVideo(String vid, String titleString, int pi) {
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("playType", "online");
		intent.putExtra("hid", videoHid);
		intent.putExtra("vid", vid);
		intent.putExtra("titleString", titleString);
		intent.putExtra("partIndex", pi);
		System.out.println("startVideo hid:"+videoHid+" vid:"+vid+" titleString:"+titleString+" partIndex:"+pi); 
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overloader_activity);
		
		actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		webView = (WebView)this.findViewById(R.id.overload_browser_webview);

		// Script, plugins and DOM storage are turned on, and the user agent is fixed, before any
		// page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setUserAgentString("cplayer");
		
		webView.setWebViewClient(new OverLoaderWebViewClient(this));
		webView.setWebChromeClient(new OverLoaderChromeClient(this));
		
		final Uri uri = this.getIntent().getData();
		if (uri != null) {
			String path = uri.getEncodedPath();
			// Exact match on the encoded path. Any other path, or no URI at all, leaves the
			// activity with nothing loaded.
			if (path.equals("/cache")) {
				videoHid = uri.getQueryParameter("hid");
				// A missing or non-numeric part parameter makes parseInt throw here.
				partIndex = Integer.parseInt(uri.getQueryParameter("part"));
				videoType = uri.getQueryParameter("type");
				String action = path;
				fetchVideoInfo(videoHid, action);
			}
			else if (path.equals("/play")) {
				videoHid = uri.getQueryParameter("hid");
				partIndex = Integer.parseInt(uri.getQueryParameter("part"));
				videoType = uri.getQueryParameter("type");
				AppHelper.logInfo("play");
				String action = path;
				fetchVideoInfo(videoHid, action);
			}
			else if (path.equals("/browser")) {
				// browserUrl is set only in this mode, and the back and Up handlers use it as
				// their browser-mode test.
				browserUrl = uri.getQueryParameter("index");
				webView.loadUrl(browserUrl);
			}
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // On the starting page, back closes the activity; elsewhere it steps back in history. With
        // no history left, the key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserUrl != null) { 
        	AppHelper.logInfo("url "+webView.getUrl());
        	if (webView.getUrl().equals(browserUrl)) {
        		finish();
                return false; 
        	}
        	else if (webView.canGoBack()) { 
                webView.goBack(); 
                return false; 
            }
        } 
        return super.onKeyDown(keyCode, event); 
    } 	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // With a browser page the item is handled and true is returned. Otherwise the missing
	        // break lets the case fall into default.
	        case android.R.id.home:
	        	if (browserUrl != null) {
		        	AppHelper.logInfo("url "+webView.getUrl());
		        	if (webView.getUrl().equals(browserUrl)) {
		        		finish();
		        	}
		        	else if (webView.canGoBack()) {
		        		webView.goBack();
		        	}
		        	else {
		        		finish();
		        	}
		        	break;
	        	}
	        	// without a browser page the default handling applies

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	    return true;

	}
}
