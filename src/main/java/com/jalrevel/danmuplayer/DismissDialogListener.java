/*
 * Negative-button listener for the update dialog in UpdateCheckHandler; a click only dismisses
 * that dialog.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;

/**
 * 关闭通用提示框监听器
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
	final UpdateCheckHandler handler;

	DismissDialogListener(UpdateCheckHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
