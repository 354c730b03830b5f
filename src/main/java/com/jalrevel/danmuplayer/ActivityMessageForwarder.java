/*
 * Sends each result string to the main activity's handler as a message with what 1 and the string
 * as obj, for handling on that handler's thread.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.ResultCallback;

/**
 * ActivityMessageForwarder，把结果作为消息转发给主界面的handler
 */
class ActivityMessageForwarder implements ResultCallback {

	final MainFragmentActivity activity;

	ActivityMessageForwarder(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String info) {
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage(1, info));
	}
}
