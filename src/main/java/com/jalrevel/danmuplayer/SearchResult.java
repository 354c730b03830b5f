/*
 * Plain holder for one parsed search result: hid, thumbnail URL, title and user, plus the owning
 * activity.
 */
package com.jalrevel.danmuplayer;

/**
 * 搜索结果
 */
class SearchResult {
	final SearchListActivity activity;
	String hid;
	String thumbUrl;
	String title;
	String user;

	public SearchResult(SearchListActivity activity, String hid, String thumbUrl, String title, String user) {
		this.activity = activity;
		this.hid = hid;
		this.thumbUrl = thumbUrl;
		this.title = title;
		this.user = user;
	}
}
