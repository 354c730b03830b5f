package com.jalrevel.danmuplayer;

/**
 * One entry of the weekly list: its title, its weekday section, its link and its thumb image url.
 */
public class AnimeItem {
	public String title;
	public int week;
	public String url;
	public String image;

	public AnimeItem(String title, int week, String url, String image) {
		this.title = title;
		this.week = week;
		this.url = url;
		this.image = image;
	}
}
