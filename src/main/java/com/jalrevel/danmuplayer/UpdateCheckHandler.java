/*
 * Handles what 1 messages whose obj is a JSON string with version, url and msg fields. If version
 * is greater than the installed versionCode, it shows a dialog with msg. The yes button opens url
 * and the no button dismisses the dialog.
 */
package com.jalrevel.danmuplayer;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

/**
 * 更新检查消息处理器
 */
class UpdateCheckHandler extends Handler {

	final MainFragmentActivity activity;

	UpdateCheckHandler(MainFragmentActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			String str = (String) paramMessage.obj;
			try {
				JSONObject json = new JSONObject(str);
				// An equal or lower version shows nothing; e.g. version 12 against installed 11
				// shows the dialog.
				if (json.getInt("version") > this.activity.getApplicationContext().getPackageManager()
						.getPackageInfo(this.activity.getApplicationContext().getPackageName(), 0).versionCode) {
					String url = json.getString("url");
					new AlertDialog.Builder(this.activity).setTitle(R.string.dialog_tips).setMessage(json.getString("msg"))
							.setPositiveButton(R.string.dialog_yes, new OpenUpdateUrlListener(this, url))
							.setNegativeButton(R.string.dialog_no, new DismissDialogListener(this)).create().show();
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing field is only logged, and no dialog appears.
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}
}
