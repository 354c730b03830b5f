/*
 * Fetches the weekly anime list page over HTTP and hands the returned HTML to ListParseCallback.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.HttpHelper;

class ListLoadTask implements Runnable {
	final AnimateListActivity activity;

	ListLoadTask(AnimateListActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		new HttpHelper().get("http://www.tucao.tv/list/24/", new ListParseCallback(this));
	}
}
