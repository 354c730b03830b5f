/*
 * Opens VideoReviewActivity for a tapped search result and passes that result's hid as an extra.
 */
package com.jalrevel.danmuplayer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 搜索结果点击响应
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchListActivity activity;
	SearchItemClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		Intent localIntent = new Intent(this.activity.getApplicationContext(), VideoReviewActivity.class);
		// The clicked position indexes results directly, so results must be in the same order as
		// the list's rows.
		localIntent.putExtra("hid", (this.activity.results.get(paramInt)).hid);
		this.activity.startActivity(localIntent);
	}
}
