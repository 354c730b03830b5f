package com.jalrevel.danmuplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalrevel.danmuplayer.adapter.CacheItem;

/**
 * Broadcasts a delete command to the download service for the item at the given position.
 */
class PauseDownloadListener implements DialogInterface.OnClickListener {
    final CacheTabFragment activity;
    private final int position;

    PauseDownloadListener(CacheTabFragment activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * The position is looked up in activity.items at click time, so that index must still hold a
     * CacheItem then.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same intent shape as the other commands; only the "action" extra differs, here
        // deleteVideoAction.
        Intent intent = new Intent(DownloadService.pingAction);
        intent.putExtra("action", DownloadService.deleteVideoAction);
        intent.putExtra("vid", ((CacheItem) activity.items.get(position)).vid);
        activity.getActivity().sendBroadcast(intent);
    }
}
