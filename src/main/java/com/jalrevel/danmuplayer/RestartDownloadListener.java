package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

/**
 * Broadcasts a start command to the download service for the item at the given position.
 */
class RestartDownloadListener implements DialogInterface.OnClickListener {
    private final int position;
    final CacheTabFragment activity;

    RestartDownloadListener(CacheTabFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Sends startDownloadAction, so the intent is identical to the one StartDownloadListener sends for
     * the same position.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(DownloadService.pingAction);
        intent.putExtra("action", DownloadService.startDownloadAction);
        intent.putExtra("vid", ((CacheItem) activity.items.get(position)).vid);
        activity.getActivity().sendBroadcast(intent);
    }
}
