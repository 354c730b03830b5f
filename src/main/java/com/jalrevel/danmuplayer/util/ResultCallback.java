/*
 * Receives a request's reply text or error label on the main thread.
 */
package com.jalrevel.danmuplayer.util;

public interface ResultCallback {
	public void onResult( String result );
}
