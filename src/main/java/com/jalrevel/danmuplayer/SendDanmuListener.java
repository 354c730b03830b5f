/*
 * Sends the typed danmu text, hides the send panel and clears the input. The text is read before
 * the field is emptied.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

class SendDanmuListener implements View.OnClickListener {
	final VideoActivity activity;

	SendDanmuListener(VideoActivity va) {
		activity = va;
	}

	@Override
	public void onClick(View arg0) {
		activity.resetHideTimer();
		activity.sendPanel.setVisibility(View.GONE);
		activity.sendDanmu(activity.danmuSendEditText.getText().toString());
		activity.danmuSendEditText.setText("");
	}
}
