/*
 * Shows or hides the danmu send panel on tap after resetting the activity's hide timer. A panel in
 * the INVISIBLE state is left unchanged.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class PanelToggleListener implements View.OnClickListener {
	final VideoActivity activity;

	PanelToggleListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View arg0) {
		activity.resetHideTimer();
		if (activity.sendPanel.getVisibility() == View.GONE) {
			activity.sendPanel.setVisibility(View.VISIBLE);
		} else if (activity.sendPanel.getVisibility() == View.VISIBLE) {
			activity.sendPanel.setVisibility(View.GONE);
		}
	}
}
