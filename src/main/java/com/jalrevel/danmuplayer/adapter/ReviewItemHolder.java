/*
 * Holds a review row's title and two buttons, stored as the row view's tag so VideoReviewAdapter
 * skips repeated lookups.
 */
package com.jalrevel.danmuplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ReviewItemHolder {
    public TextView title;
    public ImageView playButton;
    public ImageView cacheButton;


    final VideoReviewAdapter adapter;

    public ReviewItemHolder(VideoReviewAdapter adapter) {
        this.adapter = adapter;
    }
}
