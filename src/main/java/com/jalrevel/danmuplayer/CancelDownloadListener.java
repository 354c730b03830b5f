/*
 * Confirms a cancel from the cache list by broadcasting a stop-download request for one video's
 * vid.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	final CacheTabFragment fragment;
	/**
	 * Index into fragment.items fixed when the dialog is built. The vid is read at click time, so
	 * the row must still be at this index.
	 */
	private final int position;

	CancelDownloadListener(CacheTabFragment ui, int i) {
		fragment = ui;
		position = i;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		Intent intent = new Intent(DownloadService.pingAction);
		intent.putExtra("action",
				DownloadService.stopDownloadAction);
		intent.putExtra("vid",
				((CacheItem) fragment.items.get(position)).vid);
		fragment.getActivity().sendBroadcast(intent);
	}
}
