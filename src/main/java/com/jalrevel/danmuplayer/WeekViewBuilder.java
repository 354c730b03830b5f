/*
 * Splits activity.animateItems into eight WeekSection groups by week index. It adds one
 * SectionView per group to listLayout, filled with that group's items, and then hides the loading
 * view. Because it touches views, it must run on the UI thread.
 */
package com.jalrevel.danmuplayer;

import android.view.View;

import com.jalrevel.danmuplayer.view.SectionView;

import java.util.ArrayList;

class WeekViewBuilder implements Runnable {
	final AnimateListActivity activity;

	WeekViewBuilder(AnimateListActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		// items is rebuilt on each run, but earlier section views are not removed from listLayout.
		activity.items = new ArrayList<WeekSection>();

		// Indexes 0 to 7 only; items with any other week are left out. weekdayNames needs at least
		// eight entries.
		final int weekCount = 8;
		for (int i = 0; i < weekCount; i++) {
			ArrayList<AnimeItem> weekAnimes = new ArrayList<AnimeItem>();
			for (AnimeItem item : activity.animateItems) {
				if (item.week == i) {
					weekAnimes.add(item);
				}
			}

			WeekSection week = new WeekSection(i, weekAnimes);
			activity.items.add(week);

		}

		for (int i = 0; i < activity.items.size(); i++) {
			SectionView sectionView = new SectionView(activity.getActivity());
			sectionView.setTitle(activity.weekdayNames[i]);
			sectionView.setWeek(i);
			sectionView.setOnItemClickListener(activity.listCallback);
			activity.listLayout.addView(sectionView);
			for (int j = 0; j < activity.items.get(i).items.size(); j++) {
				sectionView.addItem(activity.items.get(i).items.get(j));
			}
			sectionView.build();
		}

		AppHelper.logInfo("ui finish");
		activity.loadingView.setVisibility(View.GONE);
	}
}
