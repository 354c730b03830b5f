/*
 * Shows or hides the danmu drawer on tap and swaps the button text to the opposite action. The
 * danmuVisible flag decides the branch, not the view's visibility. INVISIBLE keeps the drawer's
 * layout space.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class DanmuToggleListener implements View.OnClickListener {
	final VideoActivity activity;

	DanmuToggleListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View arg0) {
		activity.resetHideTimer();
		if (activity.danmuVisible) {
			activity.danmuDrawer.setVisibility(View.INVISIBLE);
			activity.dmHideButton.setText(R.string.video_danmu_show);
			activity.danmuVisible = false;
		} else {
			activity.danmuDrawer.setVisibility(View.VISIBLE);
			activity.dmHideButton.setText(R.string.video_danmu_hide);
			activity.danmuVisible = true;
		}
	}
}
