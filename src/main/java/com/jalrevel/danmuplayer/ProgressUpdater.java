/*
 * Refreshes the time label and seek bar from the video view, then posts activity.syncRunnable
 * again after 500 ms.
 */
package com.jalrevel.danmuplayer;

class ProgressUpdater implements Runnable {
	final VideoActivity activity;

	ProgressUpdater(VideoActivity va) {
		activity = va;
	}

	@Override
	public void run() {
		// Positions are in milliseconds and are divided by 1000 before formatting, so 125000 ms
		// becomes 125 seconds.
		String progress = new StringBuilder().append(activity.formatTime(activity.videoView.getCurrentPosition() / 1000)).append(" / ").append(activity.formatTime(activity.videoView.getDuration() / 1000)).toString();
		activity.playTime.setText(progress);
		activity.seekBar.setProgress((int) activity.videoView.getCurrentPosition());
		// Buffered span in ms. A 600000 ms video at 25 percent buffered gives 600000 × 0.25 =
		// 150000.
		activity.seekBar.setSecondaryProgress((int) (activity.videoView.getDuration() * (activity.videoView.getBufferPercentage() / 100.0f)));

		activity.handler.postDelayed(activity.syncRunnable, 500);
	}
}
