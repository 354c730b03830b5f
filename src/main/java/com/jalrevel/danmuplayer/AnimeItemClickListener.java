/*
 * Opens the search list for an anime tapped in the weekly sections, passing its page URL and title
 * so the next screen can load that URL directly.
 */
package com.jalrevel.danmuplayer;

import android.content.Intent;

import com.jalrevel.danmuplayer.util.SizeListener;

class AnimeItemClickListener implements SizeListener {
	final AnimateListActivity activity;

	AnimeItemClickListener(AnimateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSizeChanged(int position, int section) {
		AppHelper.logInfo("Click:" + activity.items.get(section).items.get(position).title);
		Intent i = new Intent(activity.getActivity(), SearchListActivity.class);
		i.putExtra("type", "url");
		i.putExtra("url", activity.items.get(section).items.get(position).url);
		i.putExtra("name", activity.items.get(section).items.get(position).title);
		activity.startActivity(i);
	}
}
