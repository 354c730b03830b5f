/*
 * For what 0 messages, shows a short toast with the String in obj, using the service's application
 * context. Other messages are ignored.
 */
package com.jalrevel.danmuplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 服务用的Toast显示
 */
class ServiceToastHandler extends Handler {

	final DownloadService service;

	ServiceToastHandler(DownloadService paramDownloadService) {
		this.service = paramDownloadService;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			// obj must be a String, or the cast throws.
			String str = (String) paramMessage.obj;
			Toast.makeText(this.service.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
		}
	}
}
