package com.jalrevel.danmuplayer;

import android.view.View;

class DanmuToggleListener implements View.OnClickListener {
	final VideoActivity activity;

	DanmuToggleListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View arg0) {
		activity.onControlClicked();
		if (activity.danmuVisible) {
			activity.danmuView.setVisibility(View.INVISIBLE);
			activity.danmuToggleButton.setText(R.string.video_danmu_show);
			activity.danmuVisible = false;
		} else {
			activity.danmuView.setVisibility(View.VISIBLE);
			activity.danmuToggleButton.setText(R.string.video_danmu_hide);
			activity.danmuVisible = true;
		}
	}
}
