/*
 * Once the player is prepared, schedules the activity's sync runnable after 500 ms and sets the
 * seek bar's maximum to the video duration.
 */
package com.jalrevel.danmuplayer;

import io.vov.vitamio.MediaPlayer;

/**
 * 初始化监听器
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoActivity activity;

	VideoPreparedListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer paramMediaPlayer) {
		this.activity.handler.postDelayed(this.activity.syncRunnable, 500L);
		this.activity.seekBar.setMax((int) this.activity.videoView.getDuration());
	}
}
