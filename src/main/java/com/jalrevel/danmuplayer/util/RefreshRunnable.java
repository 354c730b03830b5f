/*
 * Redraws the view and reposts itself every 30 ms until stopRefresh removes it.
 */
package com.jalrevel.danmuplayer.util;

class RefreshRunnable implements Runnable {
	final DanmuDrawerView view;

	RefreshRunnable(DanmuDrawerView v) {
		view = v;
	}

	public void run() {
		view.invalidate();
		view.handler.postDelayed(view.refreshTask, 30);
	}
}
