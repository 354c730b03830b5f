/*
 * Keeps the main screen's tab indicator and radio buttons in step with the view pager. While the
 * pager scrolls, it slides the tab line, and when a page is selected, it checks that page's radio
 * button.
 */
package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.adapter.PageChangeListener;
import android.widget.RelativeLayout;

/**
 * 主界面page变换响应
 */
class MainPageChangeListener extends PageChangeListener {
	final MainFragmentActivity activity;

	MainPageChangeListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
		RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.activity.tabLine
				.getLayoutParams();
		// The left margin is the fractional page position times one tab's width; e.g. position 1,
		// offset 0.5, width 1080 and 3 fragments gives 1.5*1080/3 = 540.
		localLayoutParams.leftMargin = ((int) ((paramInt1 + paramFloat) * this.activity.screenWidth / this.activity.fragments
				.size()));
		this.activity.tabLine.setLayoutParams(localLayoutParams);
	}

	@Override
	public void onPageSelected(int paramInt) {
		// Positions above 2 check no radio button.
		switch (paramInt) {
		case 0:
			this.activity.hidRadio.setChecked(true);
			return;
		case 1:
			this.activity.animateRadio.setChecked(true);
			return;
		case 2:
			this.activity.cacheRadio.setChecked(true);
			break;
		}
	}
}
