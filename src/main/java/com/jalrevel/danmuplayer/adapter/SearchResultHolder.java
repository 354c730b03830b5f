/*
 * Holds a search row's text fields and thumbnail, stored as the row view's tag so
 * SearchResultAdapter skips repeated lookups.
 */
package com.jalrevel.danmuplayer.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SearchResultHolder {
    public TextView title;
    public TextView user;
    public TextView createTime;
    public ImageView thumb;


    final SearchResultAdapter adapter;

    public SearchResultHolder(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }
}
