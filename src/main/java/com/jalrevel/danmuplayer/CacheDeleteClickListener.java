/*
 * A dialog button handler that broadcasts a request to the download service. The request carries
 * updateDanmuAction and the vid of the cached item at the index given at construction.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

class CacheDeleteClickListener implements DialogInterface.OnClickListener {
		CacheDeleteClickListener(CacheTabFragment owner, int index) {
			this.owner = owner;
			position = index;
		}
		
		final CacheTabFragment owner;
		private final int position;
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(DownloadService.pingAction);
			intent.putExtra("action", DownloadService.updateDanmuAction);
			// The index is applied to owner.items at click time, so the list must not change
			// between creating this listener and the click.
			intent.putExtra("vid", ((CacheItem) owner.items.get(position)).vid);
			owner.getActivity().sendBroadcast(intent);
		}
	}
