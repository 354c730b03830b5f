/*
 * Opens VideoReviewActivity with the fragment's input text as the hid extra. The text is passed
 * exactly as typed, including an empty string.
 */
package com.jalrevel.danmuplayer;

import android.content.Intent;
import android.view.View;

/**
 * 开始播放视频点击监听器
 */
class StartVideoClickListener implements View.OnClickListener {

	final ReviewInputFragment fragment;

	StartVideoClickListener(ReviewInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View paramView) {
		String str = this.fragment.inputText.getText().toString();
		Intent localIntent = new Intent(this.fragment.getActivity(), VideoReviewActivity.class);
		localIntent.putExtra("hid", str);
		this.fragment.startActivity(localIntent);
	}
}
