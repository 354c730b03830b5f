package com.jalrevel.danmuplayer.view;

/**
 * One comment on the overlay: its text, the second it appears at, and where DanmuDrawerView has
 * drawn it so far.
 */
public class Danmu {
	public String text;
	public float time;
	public boolean fromMe;
	public boolean started = false;
	public boolean finished = false;
	public int x;
	public int y;

	public Danmu(String text, float time, boolean fromMe) {
		this.text = text;
		this.time = time;
		this.fromMe = fromMe;
	}

	public void setY(int y) {
		this.y = y;
	}
}
