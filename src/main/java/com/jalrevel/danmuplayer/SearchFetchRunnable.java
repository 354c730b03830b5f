/*
 * Fetches the activity's current searchUrl off the main thread and passes the HTML to a
 * SearchHtmlCallback.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.HttpHelper;

/**
 * 搜索结果获取流程处理类
 */
class SearchFetchRunnable implements Runnable {
	final SearchListActivity activity;
	SearchFetchRunnable(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new HttpHelper().get(this.activity.searchUrl, new SearchHtmlCallback(this));
	}
}
