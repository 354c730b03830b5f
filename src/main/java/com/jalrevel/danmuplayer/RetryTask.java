/*
 * Reports a failed list load to the activity's handler with a message of what 0 and arg1 1.
 */
package com.jalrevel.danmuplayer;

import android.os.Message;

class RetryTask implements Runnable {
	final ListParseCallback callback;

	RetryTask(ListParseCallback lpc) {
		callback = lpc;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = 1;
		callback.listLoadTask.activity.handler.sendMessage(msg);
	}
}
