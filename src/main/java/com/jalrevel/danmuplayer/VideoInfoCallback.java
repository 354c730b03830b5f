/*
 * Turns a video detail response into an action for OverLoaderActivity. After unescaping
 * backslash-u sequences, it builds a VideoDetail. For /play it starts the chosen part; for /cache
 * it broadcasts a new-download request. The activity finishes in every outcome, and any failure
 * shows a toast first.
 */
package com.jalrevel.danmuplayer;

import org.json.JSONObject;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jalrevel.danmuplayer.util.ResultCallback;

/**
 * 查询视频信息回调
 */
class VideoInfoCallback implements ResultCallback {
	final OverLoaderActivity activity;
	private final String type;
	private final String hid;

	VideoInfoCallback(OverLoaderActivity activity, String type, String hid) {
		this.activity = activity;
		this.type = type;
		this.hid = hid;
	}

	@Override
	public void onResult(String html) {
		// Escapes are decoded before JSON parsing, so escaped text reaches VideoDetail as real
		// characters.
		String result = AppHelper.unescapeUnicode(html);
		/* 查询该视频相关信息 */
		AppHelper.logInfo("result " + result);
		try {
			this.activity.videoDetail = new VideoDetail(new JSONObject(result));
			AppHelper.logInfo("title " + this.activity.videoDetail.title);
			// Any other type only finishes the activity.
			if (this.type.equals("/play")) {
				// partIndex indexes parts directly; an index outside the list throws, which leads
				// to the failure toast.
				this.activity.startVideo(
						this.activity.videoDetail.parts.get(this.activity.partIndex).vid,
						this.activity.videoDetail.title,
						this.activity.partIndex);
			} else if (this.type.equals("/cache")) {
				Intent localIntent = new Intent(DownloadService.pingAction);
				localIntent.putExtra("action", DownloadService.newDownloadAction);
				localIntent.putExtra("vid", this.activity.videoDetail.parts.get(this.activity.partIndex).vid);
				localIntent.putExtra("hid", hid);
				localIntent.putExtra("partIndex", this.activity.partIndex);
				// Slashes in the title become spaces; e.g. title A/B with partIndex 2 gives A B -
				// P2.
				String title = (this.activity.videoDetail.title + " - P" + this.activity.partIndex).replace("/", " ");
				Log.i(AppHelper.logTag, "title name:" + title);
				localIntent.putExtra("title", title);
				// The download URL is the fixed down API path followed by the part's vid.
				localIntent.putExtra("url","http://api.tucao.tv/api/down/"+this.activity.videoDetail.parts.get(this.activity.partIndex).vid);
				this.activity.sendBroadcast(localIntent);
			}
			this.activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this.activity.getApplicationContext(), R.string.video_review_fail_video_detail,
					Toast.LENGTH_SHORT).show();
			this.activity.finish();
		}
	}
}
