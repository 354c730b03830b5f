/*
 * Page change listener whose onPageSelected is empty, so selecting a page triggers nothing here.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.adapter.PageChangeListener;

/**
 * 空响应的页面选中监听器
 */
class EmptyPageChangeListener extends PageChangeListener {
	final MainFragmentActivity activity;

	EmptyPageChangeListener(MainFragmentActivity activity) { this.activity = activity;
	}

	@Override
	public void onPageSelected(int paramInt) {
	}
}
