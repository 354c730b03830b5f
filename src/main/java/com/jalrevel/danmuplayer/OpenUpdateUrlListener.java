/*
 * Positive-button listener for the update dialog. It opens the stored URL with an ACTION_VIEW
 * intent started from the handler's activity, so the system picks the app.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开升级界面响应监听器
 */
class OpenUpdateUrlListener implements DialogInterface.OnClickListener {
	final UpdateCheckHandler handler;
	private final String url;

	OpenUpdateUrlListener(UpdateCheckHandler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));
		this.handler.activity.startActivity(localIntent);
	}
}
