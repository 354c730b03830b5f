/*
 * Shows a load-failure toast for a message with what 0 and arg1 1, which SearchHtmlCallback sends
 * on a parse failure. Other messages are ignored.
 */
package com.jalrevel.danmuplayer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SearchResultHandler extends Handler {

	final SearchListActivity activity;

	SearchResultHandler(SearchListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message paramMessage) {
		if ((paramMessage.what == 0) && (paramMessage.arg1 == 1)) {
			Toast.makeText(this.activity.getApplicationContext(), R.string.search_result_load_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
}
