/*
 * Feeds a ListView with search results, each a Map whose "thumb", "title", "user" and "createTime"
 * entries fill one row. Rows are recycled through a SearchResultHolder kept as the view's tag. A
 * newly inflated row starts a thumbnail load at once, while on every bind the image is loaded only
 * when AppHelper.isCached reports it, and the launcher icon is shown otherwise.
 */
package com.jalrevel.danmuplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrevel.danmuplayer.AppHelper;
import com.jalrevel.danmuplayer.R;

import java.util.List;
import java.util.Map;

/**
 * ListView adapter for Search result display
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private LayoutInflater inflater;

    public SearchResultAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names a different result if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder itemHolder;
        // A null convertView means no recycled row is offered, so the layout is inflated and its
        // children found once here.
        if (convertView == null) {
            itemHolder = new SearchResultHolder(this);
            convertView = inflater.inflate(R.layout.search_result_list_item, null);
            itemHolder.title = (TextView) convertView.findViewById(R.id.search_list_item_title);
            itemHolder.user = (TextView) convertView.findViewById(R.id.search_list_item_user);
            itemHolder.createTime = (TextView) convertView.findViewById(R.id.search_list_item_time);
            // The load below runs whatever the cache state; the cache check after this block then
            // runs as for any row.
            itemHolder.thumb = (ImageView) convertView.findViewById(R.id.search_list_item_thumb);
            // force fetching thumb image
            AppHelper.loadThumb((String) ((Map)items.get(position)).get("thumb"), itemHolder.thumb);
            convertView.setTag(itemHolder);
        } else {
            // A recycled row keeps the holder it got when first inflated, so its thumbnail may
            // still show another result until reset below.
            itemHolder = (SearchResultHolder) convertView.getTag();
        }
        // load thumbs
        if (AppHelper.isCached((String) ((Map)items.get(position)).get("thumb"))) {
            // only load thumbs that are already cached
            AppHelper.loadThumb((String) ((Map)items.get(position)).get("thumb"), itemHolder.thumb);
        } else {
            // set placeholder thumb image
            itemHolder.thumb.setImageResource(R.drawable.ic_launcher);
        }
        itemHolder.title.setText((String) ((Map)items.get(position)).get("title"));
        // The user line is the search_result_up string followed directly by the user value, with
        // no separator added.
        itemHolder.user.setText(context.getString(R.string.search_result_up) + (String) ((Map)items.get(position)).get("user"));
        itemHolder.createTime.setText((String) ((Map)items.get(position)).get("createTime"));
        return convertView;
    }
}
