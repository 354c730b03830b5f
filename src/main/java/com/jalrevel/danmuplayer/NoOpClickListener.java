/*
 * Click listener for the video screen that does nothing when clicked.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

/**
 * 空的点击监听器
 */
class NoOpClickListener implements View.OnClickListener {
	
	final VideoActivity activity;
	NoOpClickListener(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
	}
}
