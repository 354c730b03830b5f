/*
 * Handler bound to a VideoActivity that adds no message handling of its own.
 */
package com.jalrevel.danmuplayer;

import android.os.Handler;

/**
 * 视频相关消息handler
 */
class VideoHandler extends Handler {
	final VideoActivity activity;
	VideoHandler(VideoActivity activity) {
		this.activity = activity;
	}
}
