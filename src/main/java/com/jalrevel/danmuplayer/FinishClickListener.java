/*
 * Closes the video player activity when the attached view is clicked.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final VideoActivity activity;

	FinishClickListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
