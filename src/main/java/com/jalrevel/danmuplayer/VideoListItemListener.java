/*
 * Handles the play and cache buttons of a part row in VideoReviewActivity. The part index comes
 * from the row view's tag, not from the position argument, and is stored in activity.partIndex
 * before use. Play starts that part with a title such as Name - P0. Cache broadcasts a
 * new-download request to the download service.
 */
package com.jalrevel.danmuplayer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jalrevel.danmuplayer.util.ViewBinder;

class VideoListItemListener implements ViewBinder {
	final VideoReviewActivity activity;

	VideoListItemListener(VideoReviewActivity va) {
		activity = va;
	}

	@Override
	public void bindView(int position, View view, ViewGroup viewGroup, String type) {
		if (type.equals("play")) {
			// The tag must hold an Integer index into videoDetail.parts. The label uses this
			// zero-based index, so the first part shows as P0.
			activity.partIndex = (Integer) view.getTag();
			activity.startVideo(activity.videoDetail.parts.get(activity.partIndex).vid, new StringBuilder().append(activity.videoTitle).append(" - P").append(activity.partIndex).toString(), activity.partIndex);
		} else if (type.equals("cache")) {
			activity.partIndex = (Integer) view.getTag();
			Intent intent = new Intent(DownloadService.pingAction);
			intent.putExtra("action", DownloadService.newDownloadAction);
			intent.putExtra("vid", activity.videoDetail.parts.get(activity.partIndex).vid);
			intent.putExtra("hid", activity.hid);
			intent.putExtra("partIndex", activity.partIndex);
			// Slashes become spaces, so A/B - P1 becomes A B - P1.
			intent.putExtra("title", new StringBuilder().append(activity.videoTitle).append(" - P").append(activity.partIndex).toString().replace("/", " "));
			intent.putExtra("url", "http://api.tucao.tv/api/down/" + activity.videoDetail.parts.get(activity.partIndex).vid);
			activity.sendBroadcast(intent);

		}
	}
}
