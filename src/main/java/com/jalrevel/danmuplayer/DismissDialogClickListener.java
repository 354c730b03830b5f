/*
 * Dialog button listener that only dismisses the dialog it was clicked in, whichever button index
 * is passed.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;

/**
 * 取消提示框点击动作响应类（取消指定提示框）
 */
class DismissDialogClickListener implements DialogInterface.OnClickListener {
	
	final MainFragmentActivity activity;
	DismissDialogClickListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
