/*
 * When the user releases the seek bar, the video seeks to the bar's progress and the danmu drawer
 * is updated for the new position.
 */
package com.jalrevel.danmuplayer;

import android.widget.SeekBar;

/**
 * 进度条监听器
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	
	final VideoActivity activity;
	SeekBarChangeListener(VideoActivity activity) {
		this.activity = activity;
	}


	public void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		this.activity.resetHideTimer();
		this.activity.videoView.seekTo(arg0.getProgress());
		this.activity.danmuDrawer.updateDanmus();
	}
}
