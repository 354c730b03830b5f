/*
 * Applies parsed search results to the list. On page 1 it builds a new adapter over dataList. On
 * later pages it either reports the final page or notifies the existing adapter of the appended
 * rows.
 */
package com.jalrevel.danmuplayer;

import android.view.View;
import android.widget.Toast;

import com.jalrevel.danmuplayer.adapter.SearchResultAdapter;

/**
 * 处理搜索结果更新用的Runnable
 */
class SearchUpdateRunnable implements Runnable {
	final SearchListActivity activity;
	SearchUpdateRunnable(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// A new adapter replaces any list left from a previous search.
		if (this.activity.page <= 1) {
			this.activity.adapter = new SearchResultAdapter(this.activity.getApplicationContext(),
					this.activity.dataList);
			this.activity.resultList.setAdapter(this.activity.adapter);
		} else if (this.activity.isLastPage) {
			Toast.makeText(this.activity.getApplicationContext(), R.string.search_result_final_page,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this.activity.getApplicationContext(), R.string.search_result_next_page_loaded,
					Toast.LENGTH_SHORT).show();
			this.activity.adapter.notifyDataSetChanged();
		}
		// Runs on every path: the loading view is hidden, and the search button is re-enabled.
		this.activity.loadingView.setVisibility(View.GONE);
		this.activity.searchButton.setClickable(true);
		this.activity.setProgressBarIndeterminateVisibility(false);
	}
}
