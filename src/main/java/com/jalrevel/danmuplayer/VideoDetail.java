package com.jalrevel.danmuplayer;

import java.util.ArrayList;

import org.a.a;

public class VideoDetail {
	int code;
	long createTime;
	int mukioCount;
	String typeName;
	String title;
	int playCount;
	String description;
	String keywords;
	String thumb;
	String uploader;
	String uploaderId;
	int partCount;

	ArrayList<VideoPart> parts = new ArrayList<VideoPart>();

	public VideoDetail(org.a.c source) throws org.a.b {
		org.a.c result = source.e("result");
		code = Integer.parseInt(source.g("code"));
		createTime = Long.parseLong(result.g("create")) * 1000;
		mukioCount = Integer.parseInt(result.g("mukio"));
		typeName = result.g("typename");
		title = result.g("title");
		playCount = Integer.parseInt(result.g("play"));
		description = result.g("description");
		keywords = result.g("keywords");
		thumb = result.g("thumb");
		uploader = result.g("user");
		uploaderId = result.g("userid");
		partCount = Integer.parseInt(result.g("part"));

		a partsSource = result.d("video");
		for (int i = 0; i < partsSource.a(); i++) {
			org.a.c part = partsSource.b(i);
			VideoPart item = new VideoPart(part);
			parts.add(item);
		}
	}
}
