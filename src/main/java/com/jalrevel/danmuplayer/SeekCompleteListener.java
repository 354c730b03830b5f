/*
 * Seek-complete listener for the Vitamio player that takes no action when a seek finishes.
 */
package com.jalrevel.danmuplayer;

import io.vov.vitamio.MediaPlayer;

/**
 * 前进完成监听器
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	
	final VideoActivity activity;
	SeekCompleteListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeekComplete(MediaPlayer paramMediaPlayer) {

	}
}
