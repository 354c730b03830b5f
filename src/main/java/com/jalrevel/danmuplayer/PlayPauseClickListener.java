/*
 * Toggles playback on each click and keeps the player, the button icon, the isPlaying flag and the
 * danmu drawer's refreshing in agreement.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

/**
 * 点击暂停/播放按钮的监听
 */
class PlayPauseClickListener implements View.OnClickListener {
	
	final VideoActivity activity;
	PlayPauseClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.resetHideTimer();
		if (this.activity.isPlaying) {
			this.activity.videoView.pause();
			this.activity.playButton.setImageResource(R.drawable.play_light);
			this.activity.isPlaying = false;
			// Danmu refreshing stops and starts together with the video.
			this.activity.danmuDrawer.stopRefresh();
		} else {
			this.activity.videoView.start();
			this.activity.playButton.setImageResource(R.drawable.pause_light);
			this.activity.isPlaying = true;
			this.activity.danmuDrawer.startRefresh();
		}
	}
}
