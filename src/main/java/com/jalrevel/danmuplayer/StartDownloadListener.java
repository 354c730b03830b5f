/*
 * Dialog button handler that asks the download service to start one cache item, by broadcasting a
 * ping intent whose extras name the command and the item's vid.
 */
package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

/**
 * Broadcasts a start command to the download service for the item at the given position.
 */
class StartDownloadListener implements DialogInterface.OnClickListener {

    private final int position;
    final CacheTabFragment activity;

    StartDownloadListener(CacheTabFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(DownloadService.pingAction);
        intent.putExtra("action", DownloadService.startDownloadAction);
        // The item is looked up in activity.items at click time, so that list must still hold an
        // entry at position then.
        intent.putExtra("vid", ((CacheItem) activity.items.get(position)).vid);
        activity.getActivity().sendBroadcast(intent);
    }
}
