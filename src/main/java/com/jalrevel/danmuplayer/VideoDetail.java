/*
 * Parses a video detail JSON reply into fields and a list of VideoPart entries. The top-level
 * object holds code and a result object. Numbers arrive as strings and are parsed, so a
 * non-numeric value throws NumberFormatException rather than JSONException.
 */
package com.jalrevel.danmuplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

	public VideoDetail(JSONObject source) throws JSONException {
		JSONObject result = source.getJSONObject("result");
		code = Integer.parseInt(source.getString("code"));
		// create is in seconds, and multiplying by 1000 gives milliseconds. For example,
		// 1500000000 becomes 1500000000000.
		createTime = Long.parseLong(result.getString("create")) * 1000;
		mukioCount = Integer.parseInt(result.getString("mukio"));
		typeName = result.getString("typename");
		title = result.getString("title");
		playCount = Integer.parseInt(result.getString("play"));
		description = result.getString("description");
		keywords = result.getString("keywords");
		thumb = result.getString("thumb");
		uploader = result.getString("user");
		uploaderId = result.getString("userid");
		partCount = Integer.parseInt(result.getString("part"));

		// Parts keep the order of the video array. partCount is read separately and is not checked
		// against it.
		JSONArray partsSource = result.getJSONArray("video");
		for (int i = 0; i < partsSource.length(); i++) {
			JSONObject part = partsSource.getJSONObject(i);
			VideoPart item = new VideoPart(part);
			parts.add(item);
		}
	}
}
