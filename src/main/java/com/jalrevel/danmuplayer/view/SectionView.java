/*
 * Builds one vertical block of the weekly list from a title and the items queued with addItem. The
 * setters and addItem only store values, so all of them must run before build, which creates a
 * title TextView and then one horizontal row per item holding a density-scaled thumbnail and the
 * item's title. Each row carries its index as its tag, and this view handles every row click by
 * passing that index and the section's week to the listener.
 */
package com.jalrevel.danmuplayer.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevel.danmuplayer.AnimeItem;
import com.jalrevel.danmuplayer.AppHelper;
import com.jalrevel.danmuplayer.util.SizeListener;

import java.util.ArrayList;

/**
 * One weekday section of the weekly list: its title, then one row per item. A tap on row i calls
 * the listener with (i, week).
 */
public class SectionView extends LinearLayout implements View.OnClickListener {
	String title;
	int week;
	SizeListener listener;
	ArrayList<AnimeItem> items = new ArrayList<AnimeItem>();

	public SectionView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setOnItemClickListener(SizeListener listener) {
		this.listener = listener;
	}

	public void addItem(AnimeItem item) {
		items.add(item);
	}

	/**
	 * Views are appended after any existing children, so the title becomes child 0 and item i
	 * becomes child i + 1.
	 */
	public void build() {
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextSize(18);
		addView(titleView);
		// Converts 48 dp to pixels. For example, a density of 2.0 gives 96-pixel square
		// thumbnails.
		int thumbSize = (int) (48 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			LinearLayout row = new LinearLayout(getContext());
			ImageView thumb = new ImageView(getContext());
			AppHelper.loadThumb(items.get(i).image, thumb);
			row.addView(thumb, new LayoutParams(thumbSize, thumbSize));
			TextView name = new TextView(getContext());
			name.setText(items.get(i).title);
			row.addView(name);
			// onClick casts this tag back to Integer, so it must stay a boxed int index.
			row.setTag(i);
			row.setOnClickListener(this);
			addView(row);
		}
	}

	@Override
	public void onClick(View row) {
		// For example, tapping the second row of a week-1 section calls onSizeChanged(1, 1). A
		// listener must be set before any tap, since none is checked for here.
		listener.onSizeChanged((Integer) row.getTag(), week);
	}
}
