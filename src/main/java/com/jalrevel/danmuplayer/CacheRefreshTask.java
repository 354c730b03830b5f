/*
 * A polling task that asks the download service for its status once a second, as long as the
 * fragment is attached to an activity.
 */
package com.jalrevel.danmuplayer;

import android.content.Intent;

class CacheRefreshTask implements Runnable {
	CacheRefreshTask(CacheTabFragment owner) {
		this.owner = owner;
	}
	
	final CacheTabFragment owner;
	
	@Override
		public void run() {
			if (owner.getActivity() != null)
			{
			Intent intent = new Intent(DownloadService.pingAction).putExtra("action", DownloadService.getStatusAction);
			owner.getActivity().sendBroadcast(intent);
			// Reposting itself keeps the loop going. Once getActivity returns null, nothing is
			// reposted and polling stops.
			owner.handler.postDelayed(owner.refreshRunnable, 1000);
			}
		}
	}
