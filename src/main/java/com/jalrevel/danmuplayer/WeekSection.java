/*
 * Groups the anime items shown under one week index. The constructor replaces the default empty
 * list with the one passed in.
 */
package com.jalrevel.danmuplayer;

import java.util.ArrayList;

public class WeekSection {
	public int week;
	public ArrayList<AnimeItem> items = new ArrayList<AnimeItem>();

	public WeekSection(int week, ArrayList<AnimeItem> items) {
		this.week = week;
		this.items = items;
	}
}
