/*
 * Handles the video detail reply for VideoReviewActivity. It undoes unicode escapes, parses the
 * text into VideoDetail, and fills in the part list, title, counts, description and thumbnail. Any
 * exception in parsing or in updating the views shows a toast and finishes the activity. The
 * progress indicator is switched off on both paths.
 */
package com.jalrevel.danmuplayer;

import android.widget.Toast;

import com.jalrevel.danmuplayer.adapter.VideoReviewAdapter;
import com.jalrevel.danmuplayer.util.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class VideoDetailCallback implements ResultCallback {
	final VideoReviewActivity activity;

	VideoDetailCallback(VideoReviewActivity va) {
		activity = va;
	}

	@Override
	public void onResult(String result) {
		result = AppHelper.unescapeUnicode(result);
		try {
			activity.videoDetail = new VideoDetail(new JSONObject(result));
			activity.videoTitle = activity.videoDetail.title;
			// One map per part with only a title key, in part order, so a row's position matches
			// its index into videoDetail.parts.
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			for (int i = 0; i < activity.videoDetail.parts.size(); i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("title", activity.videoDetail.parts.get(i).title);
				items.add(item);
			}
			activity.adapter = new VideoReviewAdapter(activity.getApplicationContext(), items);
			activity.adapter.setItemClickListener(activity.itemListener);
			activity.partList.setAdapter(activity.adapter);
			activity.titleText.setText(activity.videoDetail.title);
			// Produces text of the form playlabel:1200 mukiolabel:35, with the labels taken from
			// string resources.
			String count = new StringBuilder().append(activity.getString(R.string.video_review_play_times)).append(":").append(activity.videoDetail.playCount).append(" ").append(activity.getString(R.string.video_review_mukio)).append(":").append(activity.videoDetail.mukioCount).toString();
			activity.userDetail.setText("UP: " + activity.videoDetail.uploader);
			activity.playDetail.setText(count);
			activity.description.setText(activity.videoDetail.description);
			AppHelper.loadThumb(activity.videoDetail.thumb, activity.thumb);

		} catch (Exception e) {
			Toast.makeText(activity.getApplicationContext(), R.string.video_review_fail_video_detail, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		activity.setProgressBarIndeterminateVisibility(false);

	}
}
