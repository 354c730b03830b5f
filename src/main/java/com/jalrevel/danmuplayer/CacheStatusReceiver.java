package com.jalrevel.danmuplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

import org.a.a;

class CacheStatusReceiver extends BroadcastReceiver {
	final CacheTabFragment fragment;

	CacheStatusReceiver(CacheTabFragment ui) {
		super();
		fragment = ui;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getStringExtra("action");
		if (!action.equals(DownloadService.ACTION_ADD_TASK) && action.equals(DownloadService.ACTION_REQUEST_STATUS)) {
			String jsonString = intent.getStringExtra("statue");
			try {
				a statuesArray = new org.a.c(jsonString).d("statue");

				fragment.items.clear();
				for (int i = 0; i < statuesArray.a(); i++) {
					org.a.c statueObject = statuesArray.b(i);
					CacheItem item = new CacheItem(statueObject.g("title"), statueObject.g("vid"), statueObject.f("size"), statueObject.f("sizep"));
					fragment.items.add(item);
				}
				fragment.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
