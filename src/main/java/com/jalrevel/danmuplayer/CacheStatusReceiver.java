/*
 * Receives status replies from the download service and rebuilds the cache fragment's list from
 * them. The reply carries a JSON object whose statue array holds one entry per cached video, with
 * title, vid, size and sizep fields.
 */
package com.jalrevel.danmuplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

import org.json.JSONArray;
import org.json.JSONObject;

class CacheStatusReceiver extends BroadcastReceiver {
	final CacheTabFragment fragment;

	CacheStatusReceiver(CacheTabFragment ui) {
		super();
		fragment = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		if (!action.equals(DownloadService.newDownloadAction) && action.equals(DownloadService.getStatusAction)) {
			String jsonString = intent.getStringExtra("statue");
			try {
				JSONArray statuesArray = new JSONObject(jsonString).getJSONArray("statue");

				// The list is cleared before refilling, so each reply replaces the whole list. A
				// parse error part way through leaves it partly filled and the adapter is not
				// notified.
				fragment.items.clear();
				for (int i = 0; i < statuesArray.length(); i++) {
					JSONObject statueObject = statuesArray.getJSONObject(i);
					CacheItem item = new CacheItem(statueObject.getString("title"), statueObject.getString("vid"), statueObject.getLong("size"), statueObject.getLong("sizep"));
					fragment.items.add(item);
				}
				fragment.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
