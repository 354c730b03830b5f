/*
 * Switches the main view pager to page 1 when the button becomes checked; unchecking does nothing.
 */
package com.jalrevel.danmuplayer;

import android.widget.CompoundButton;

/**
 * 显示tab1的响应监听器
 */
class ShowTabOneListener implements CompoundButton.OnCheckedChangeListener {
	
	final MainFragmentActivity activity;
	ShowTabOneListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
		if (paramBoolean)
			this.activity.viewPager.setCurrentItem(1);
	}
}
