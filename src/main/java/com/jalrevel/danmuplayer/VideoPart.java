package com.jalrevel.danmuplayer;

public class VideoPart {
	String type;
	String vid;
	String title;

	public VideoPart(org.a.c source) throws org.a.b {
		type = source.g("type");
		vid = source.g("vid");
		vid = vid.replace("\t", "");
		title = source.g("title");
	}
}
