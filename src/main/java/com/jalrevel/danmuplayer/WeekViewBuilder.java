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
		activity.weekSections = new ArrayList<WeekSection>();

		final int weekCount = 8;
		for (int i = 0; i < weekCount; i++) {
			ArrayList<AnimeItem> weekAnimes = new ArrayList<AnimeItem>();
			for (AnimeItem item : activity.animeItems) {
				if (item.week == i) {
					weekAnimes.add(item);
				}
			}

			WeekSection week = new WeekSection(i, weekAnimes);
			activity.weekSections.add(week);

		}

		for (int i = 0; i < activity.weekSections.size(); i++) {
			SectionView sectionView = new SectionView(activity.b());
			sectionView.setTitle(activity.weekTitles[i]);
			sectionView.setWeek(i);
			sectionView.setOnItemClickListener(activity.itemClickListener);
			activity.sectionContainer.addView(sectionView);
			for (int j = 0; j < activity.weekSections.get(i).items.size(); j++) {
				sectionView.addItem(activity.weekSections.get(i).items.get(j));
			}
			sectionView.build();
		}

		AppHelper.logInfo("ui finish");
		activity.loadingView.setVisibility(View.GONE);
	}
}
