/*
 * Hides the video player's control layout when run, for posting with a delay.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class ControlsHider implements Runnable {
	final VideoActivity activity;

	ControlsHider(VideoActivity va) {
		activity = va;
	}

	@Override
	public void run() {
		activity.controlsLayout.setVisibility(View.GONE);
	}
}
