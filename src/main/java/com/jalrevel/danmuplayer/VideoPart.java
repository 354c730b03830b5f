/*
 * Holds one video part read from JSON. Tab characters are stripped from vid before it is stored.
 */
package com.jalrevel.danmuplayer;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPart {
	String type;
	String vid;
	String title;

	public VideoPart(JSONObject source) throws JSONException {
		type = source.getString("type");
		vid = source.getString("vid");
		vid = vid.replace("\t", "");
		title = source.getString("title");
	}
}
