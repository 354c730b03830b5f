/*
 * Record tying a cached image's local file path to its owning cache and an availability flag.
 */
package com.jalrevel.danmuplayer.util;

class CacheEntry{
	final ImageCache owner;
	public CacheEntry( ImageCache owner, String path , boolean available ){
		this.owner = owner;
		this.path = path;
		this.cached = available;
	}
	boolean cached;
	String path;
}
