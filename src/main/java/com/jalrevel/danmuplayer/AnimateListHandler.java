/*
 * Reacts to list-loading messages for AnimateListActivity. For what 0, it either shows a failure
 * toast and hides the loading view, or shows the loading view. Other messages are ignored.
 */
package com.jalrevel.danmuplayer;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 动画温暖提示handler
 */
class AnimateListHandler extends Handler {

	final AnimateListActivity activity;

	AnimateListHandler(AnimateListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 0) {
			// arg1 == 1 means the list failed to load, and arg1 == 2 means loading is starting.
			if (paramMessage.arg1 == 1) {
				try {
					Toast.makeText(this.activity.getActivity(),
							this.activity.getString(R.string.main_new_animate_list_load_fail), Toast.LENGTH_SHORT).show();
					this.activity.loadingView.setVisibility(View.GONE);
				} catch (Exception e) {
					this.activity.loadingView.setVisibility(View.GONE);
					e.printStackTrace();
				}
			} else if (paramMessage.arg1 == 2) {
				this.activity.loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
}
