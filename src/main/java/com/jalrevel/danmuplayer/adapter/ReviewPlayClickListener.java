/*
 * Click handler for a review row's play button; it passes the row position, clicked view and list
 * parent on to the VideoReviewAdapter's ViewBinder.
 */
package com.jalrevel.danmuplayer.adapter;

import android.view.View;
import android.view.ViewGroup;

class ReviewPlayClickListener implements View.OnClickListener {

    private final int position;
    private final ViewGroup parent;
    final VideoReviewAdapter adapter;

    ReviewPlayClickListener(VideoReviewAdapter adapter, int position, ViewGroup parent) {
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        // The adapter's itemClickListener must be set before any click arrives.
        adapter.itemClickListener.bindView(position, v, parent, "play");
    }
}
