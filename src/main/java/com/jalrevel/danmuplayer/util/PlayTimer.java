/*
 * Supplies the play position in milliseconds, as the danmu view reads it.
 */
package com.jalrevel.danmuplayer.util;

public interface PlayTimer {
	public long getTime();
}
