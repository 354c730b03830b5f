/*
 * Lists the parts of a video for review, one row per Map in items, each with a title, a play
 * button and a cache button. Rows are recycled through a ReviewItemHolder stored as the view's
 * tag. Each bind attaches fresh click listeners carrying the row position, which pass clicks on to
 * the ViewBinder given to setItemClickListener, tagged "play" or "cache".
 */
package com.jalrevel.danmuplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevel.danmuplayer.R;
import com.jalrevel.danmuplayer.util.ViewBinder;

import java.util.List;
import java.util.Map;

/**
 * List element adapter for video review list
 */
public class VideoReviewAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;

    ViewBinder itemClickListener;

    public VideoReviewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Must be called before any play or cache click, since both listeners call itemClickListener
     * directly.
     */
    public void setItemClickListener(ViewBinder listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Titles read "P", the zero-based position, a colon, then the map's title, so a first row
     * titled "intro" shows "P0:intro".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewItemHolder holder;
        if (convertView == null) {
            holder = new ReviewItemHolder(this);
            convertView = this.inflater.inflate(R.layout.video_review_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.video_review_item_title);
            holder.playButton = (ImageView) convertView.findViewById(R.id.video_review_item_play);
            holder.cacheButton = (ImageView) convertView.findViewById(R.id.video_review_item_cache);
            convertView.setTag(holder);
        } else {
            holder = (ReviewItemHolder) convertView.getTag();
        }

        // set item title
        holder.title.setText("P" + position + ":" + (String) ((Map)items.get(position)).get("title"));
        // Each button's tag holds the row position as an Integer, so the clicked view passed to
        // the binder carries it too.
        holder.playButton.setTag(position);
        holder.cacheButton.setTag(position);
        // click listener
        holder.playButton.setOnClickListener(new ReviewPlayClickListener(this, position, parent));
        holder.cacheButton.setOnClickListener(new ReviewCacheClickListener(this, position, parent));
        return convertView;

    }
}
