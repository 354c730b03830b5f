/*
 * Switches the main view pager to page 0 when the button becomes checked; unchecking does nothing.
 */
package com.jalrevel.danmuplayer;

import android.widget.CompoundButton;

/**
 * 切换选中标签1的响应器
 */
class ShowTabZeroListener implements CompoundButton.OnCheckedChangeListener {

	final MainFragmentActivity activity;

	ShowTabZeroListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean paramBoolean) {
		if (paramBoolean)
			this.activity.viewPager.setCurrentItem(0);
	}
}
