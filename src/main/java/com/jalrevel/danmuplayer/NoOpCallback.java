/*
 * Result callback for the video screen that ignores the string it receives.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.ResultCallback;

/**
 * 空回调
 */
class NoOpCallback implements ResultCallback {
	final VideoActivity activity;

	NoOpCallback(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String paramString) {
	}
}
