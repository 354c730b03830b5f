/*
 * A download callback used for danmu updates. Only completion has an effect: a short toast through
 * the service's application context. Progress and error reports are ignored.
 */
package com.jalrevel.danmuplayer;

import android.widget.Toast;

import com.jalrevel.danmuplayer.util.DownloadListener;

class DanmuUpdateListener implements DownloadListener {
	DanmuUpdateListener(DownloadReceiver owner) {
		this.receiver = owner;
	}
	
	final DownloadReceiver receiver;
	
	@Override
		public void onFinished(String path) {
			Toast.makeText(receiver.service.getApplicationContext(), R.string.service_toast_update_danmu, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onProgress(String path, long total, long progress) {
			
		}

		@Override
		public void onError(String path, String error) {
			
		}
	}
