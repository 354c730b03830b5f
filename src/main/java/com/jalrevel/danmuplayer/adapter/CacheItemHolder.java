/*
 * Keeps a cache row's child views, found once by findViewById, as the row view's tag so
 * CacheListAdapter reuses them when that row is recycled.
 */
package com.jalrevel.danmuplayer.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * temporary holder for list view item
 */
public class CacheItemHolder {
    final CacheListAdapter adapter;
    public TextView title;
    public TextView detail;
    public ProgressBar progress;
    public ImageView playButton;
    public ImageView updateDmButton;
    public ImageView downloadButton;

    public CacheItemHolder(CacheListAdapter adapter) {
        this.adapter = adapter;
    }
}
