package com.jalrevel.danmuplayer;

/**
 * 进度更新runnable
 */
class ProgressTicker implements Runnable {
	final VideoActivity activity;

	ProgressTicker(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// positionSeconds grows by one on each run. progressRunnable is rescheduled every 500 ms.
		this.activity.positionSeconds += 1L;
		this.activity.handler.postDelayed(this.activity.progressRunnable, 500L);
	}
}
