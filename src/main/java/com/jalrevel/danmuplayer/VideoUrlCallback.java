package com.jalrevel.danmuplayer;

import android.net.Uri;
import android.view.View;

import io.vov.vitamio.widget.MediaController;

import com.jalrevel.danmuplayer.util.ResultCallback;

/**
 * 获取视频路径回调
 */
class VideoUrlCallback implements ResultCallback {
	
	final VideoActivity activity;
	private final String videoId;

	VideoUrlCallback(VideoActivity activity,String videoId) {
		this.videoId = videoId;
		this.activity = activity;
	}

	@Override
	public void onResult(String html) {
		// Danmu is loaded in both modes, before any video setup.
		this.activity.parseDanmu(html);
		if (!activity.positionInSeconds) {
			this.activity.videoView.setVideoURI(Uri.parse("http://api.tucao.tv/api/down/" + this.videoId));
			this.activity.mediaController = new MediaController(this.activity);
			this.activity.videoView.setMediaController(this.activity.mediaController);
			// The built-in controller stays hidden, and the activity's own controls are used.
			this.activity.mediaController.setVisibility(View.GONE);
			this.activity.videoView.start();
		} else {
			// Without a video, progressRunnable alone drives the timing.
			this.activity.handler.post(this.activity.progressRunnable);
		}
	}
}
