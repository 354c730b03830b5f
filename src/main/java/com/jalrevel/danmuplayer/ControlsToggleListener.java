/*
 * Toggles the player's control layout on tap. Showing it also posts hideControlsRunnable with a
 * 5000 ms delay, so the controls can hide themselves about five seconds later.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {
	final VideoActivity activity;

	ControlsToggleListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View v) {
		if (activity.controlsLayout.getVisibility() == View.GONE) {
			activity.controlsLayout.setVisibility(View.VISIBLE);
			activity.handler.postDelayed(activity.hideControlsRunnable, 5000);
		} else {
			activity.controlsLayout.setVisibility(View.GONE);
		}
	}
}
