package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.DanmuLoader;

/**
 * Holds one download entry: title, source URL, hid, part index, vid, save path, byte counts and an
 * optional DanmuLoader listener. The eight-argument constructor delegates to the six-argument one,
 * then sets totalBytes and downloadedBytes. extraInfo starts as an empty string rather than null.
 * setExtraInfo returns the same item, so it can be chained right after construction.
 */
public class DownloadItem {
    public String title;
    public String videoUrl;
    public String extraInfo = "";
    public String hid;
    public int partIndex;
    public long totalBytes;
    public long downloadedBytes;
    public String vid;
    public String savePath;
    DanmuLoader listener;
    
    /**
     * The six-argument form leaves totalBytes and downloadedBytes at 0.
     */
    public DownloadItem(String title, String videoUrl, String hid, int partIndex, String vid, String savePath) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.vid = vid;
        this.savePath = savePath;
        this.hid = hid;
        this.partIndex = partIndex;
    }
    public DownloadItem(String title, String videoUrl, String hid, int partIndex, String vid,String savePath, long totalBytes, long downloadedBytes) {
        this(title, videoUrl, hid, partIndex, vid, savePath);
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }
    public DownloadItem setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
    public void setListener(DanmuLoader listener) {
        this.listener = listener;
    }
}
