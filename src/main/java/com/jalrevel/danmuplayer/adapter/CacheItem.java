/*
 * A plain record for one cache row; CacheListAdapter compares its two byte counts to choose the
 * status text.
 */
package com.jalrevel.danmuplayer.adapter;

/**
 * Cache record entry
 */
public class CacheItem {
    public String title;
    public String vid;
    public long downloadedBytes;
    public long totalBytes;

    /**
     * Sizes arrive total first, then downloaded, the reverse of the field order.
     */
    public CacheItem(String title, String vid, long totalBytes, long downloadedBytes) {
        this.title = title;
        this.vid = vid;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
    }
}
