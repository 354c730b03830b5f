/*
 * Handler holding the view, bound to the looper of the thread that creates it.
 */
package com.jalrevel.danmuplayer.util;

import android.os.Handler;

class DrawHandler extends Handler {
	final DanmuDrawerView	view;

	DrawHandler(DanmuDrawerView mView) {
		this.view = mView;
	}
}
