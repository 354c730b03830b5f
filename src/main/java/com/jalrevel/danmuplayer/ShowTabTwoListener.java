/*
 * Switches the main view pager to page 2 when the button becomes checked; unchecking does nothing.
 */
package com.jalrevel.danmuplayer;

import android.widget.CompoundButton;

/**
 * 显示tab2的响应监听器
 */
class ShowTabTwoListener implements CompoundButton.OnCheckedChangeListener {
	
	final MainFragmentActivity activity;
	ShowTabTwoListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
			if (paramBoolean)
				this.activity.viewPager.setCurrentItem(2);
	}
}
