/*
 * Requests the next search page when the list comes to rest at its last row, unless the last page
 * was reached or a load is running.
 */
package com.jalrevel.danmuplayer;

import android.net.Uri;
import android.widget.AbsListView;

/**
 * 搜索结果scroll监听
 */
class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchListActivity activity;
	SearchScrollListener(SearchListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		switch (paramInt) {
		// The next page is requested only when scrolling stops.
		case SCROLL_STATE_IDLE:
			// 滚动到底部时加载下一页
			if ((!this.activity.isLastPage)
					&& (!this.activity.isLoading)
					&& (paramAbsListView.getLastVisiblePosition() == paramAbsListView.getCount() - 1)) {
				// The page number is bumped before the URL is built; e.g. page 1 becomes 2 and
				// &page=2 is appended.
				this.activity.page += 1;
				this.activity.searchUrl = ("http://www.tucao.tv/index.php?m=search&c=index&a=init2&catid=&order=&username=&tag=&q=" + Uri.encode(this.activity.keywordsInput
						.getText().toString()) + "&page=" + this.activity.page);
				new Thread(this.activity.loadRunnable).start();
			}
		}
	}
}
