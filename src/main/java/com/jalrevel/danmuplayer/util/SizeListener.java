/*
 * Receives a new width and height, in that order, through onSizeChanged.
 */
package com.jalrevel.danmuplayer.util;

public interface SizeListener {
	public void onSizeChanged(int w, int h);
}
