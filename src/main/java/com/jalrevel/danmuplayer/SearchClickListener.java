/*
 * Starts a fresh search from the keyword box. It resets paging to page 1 and clears isLastPage,
 * builds the search URL, and runs the activity's load runnable on a new thread.
 */
package com.jalrevel.danmuplayer;

import android.net.Uri;
import android.view.View;

/**
 * 搜索关键字触发点击
 */
class SearchClickListener implements View.OnClickListener {
	final SearchListActivity activity;

	SearchClickListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		this.activity.isLastPage = false;
		this.activity.page = 1;
		// Uri.encode percent-encodes the keywords, including spaces and non-ASCII text.
		this.activity.searchUrl = ("http://www.tucao.tv/index.php?m=search&c=index&a=init2&catid=&time=&order=&username=&tag=&q=" + Uri.encode(this.activity.keywordsInput
				.getText().toString()));
		new Thread(this.activity.loadRunnable).start();
		// The button stays unclickable until other code re-enables it.
		this.activity.searchButton.setClickable(false);
		this.activity.setProgressBarIndeterminateVisibility(true);
	}
}
