package com.jalrevel.danmuplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalrevel.danmuplayer.R;
import com.jalrevel.danmuplayer.util.ViewBinder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ListElement adapter for downloaded video cache list view
 */
public class CacheListAdapter extends BaseAdapter {
    private List items;
    private LayoutInflater inflater;
    private Context context;

    ViewBinder itemClickListener;

    /**
     * The caller's list is kept by reference and every entry must be a CacheItem; changes appear
     * after notifyDataSetChanged.
     */
    public CacheListAdapter(Context context, List items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * set item click listener
     *
     * @param listener ViewBinder implementation to process item click event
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

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        CacheItemHolder holder;
        if (convertView == null) {
            holder = new CacheItemHolder(this);
            // Inflating with a null root ignores the layout_* attributes on the row's root
            // element.
            convertView = this.inflater.inflate(R.layout.cache_list_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.cache_item_title);
            holder.detail = (TextView) convertView.findViewById(R.id.cache_item_detail);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.cache_item_dl_progress);
            holder.playButton = (ImageView) convertView.findViewById(R.id.cache_item_play_button);
            holder.updateDmButton = (ImageView) convertView.findViewById(R.id.cache_item_update_dm_button);
            holder.downloadButton = (ImageView) convertView.findViewById(R.id.cache_item_download_button);
            convertView.setTag(holder);
        } else {
            holder = (CacheItemHolder) convertView.getTag();
        }

        // rebind on every call so recycled rows report their current position
        holder.playButton.setOnClickListener(new PlayClickListener(this, position, parent));
        holder.updateDmButton.setOnClickListener(new DmRefreshClickListener(this, position, parent));
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position, parent));

        // set title
        holder.title.setText(((CacheItem) this.items.get(position)).title);

        // set title detail
        // Only a completed item hides the bar, so a recycled row shows it again in every other state.
        holder.progress.setVisibility(View.VISIBLE);
        if (((CacheItem) this.items.get(position)).totalBytes == ((CacheItem) this.items.get(position)).downloadedBytes) {
            // load completed or not load
            if (((CacheItem) this.items.get(position)).totalBytes == 0l) {
                // not load, display message
                holder.detail.setText(R.string.cache_list_no_download);
                // Max 1 with progress 0 shows an empty bar for an item that has never been
                // downloaded.
                holder.progress.setMax(1);
                holder.progress.setProgress(0);
            } else if (((CacheItem) this.items.get(position)).totalBytes == -2l) {
                // trying to get download url
                holder.detail.setText(R.string.cache_list_getting_download_url);
            } else if (((CacheItem) this.items.get(position)).totalBytes == -3l) {
                // ready to download
                holder.detail.setText(R.string.cache_list_ready_download);
            } else {
                // completed, display "completed" message
                holder.detail.setText(R.string.cache_list_downloaded);
                holder.progress.setVisibility(View.INVISIBLE);
            }
        } else {
            // Sentinels are checked only when both counts are equal, so any unequal pair is
            // treated as downloading.
            // still downloading
            holder.progress.setMax((int) ((CacheItem) this.items.get(position)).totalBytes);
            holder.progress.setProgress((int) ((CacheItem) this.items.get(position)).downloadedBytes);

            // Float division, e.g. 512 of 2048 bytes gives 0.25, then 25 after scaling by 100.
            float percentage = (float) ((CacheItem) this.items.get(position)).downloadedBytes / (float) ((CacheItem) this.items.get(position)).totalBytes;
            percentage*=100;
            // The ".00" pattern always prints two decimals with no forced leading zero: 25 gives
            // "25.00" and 0.5 gives ".50".
            DecimalFormat df = new DecimalFormat(".00");
            String result = df.format(percentage);
            // The label and the percentage are joined by a space, e.g. the label, then " 25.00%".
            String message = context.getResources().getString(R.string.cache_list_downloading) + " " + result + "%";
            holder.detail.setText(message);
        }

        return convertView;
    }
}
