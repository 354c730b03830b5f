package com.jalrevel.danmuplayer;

import com.jalrevel.danmuplayer.util.DanmuLoader;

/**
 * Describes one queued download. extraInfo starts as "" instead of null, so readers can append to
 * it without a null check.
 */
public class DownloadItem {
    public String title;
    public String videoUrl;
    public String extraInfo = "";
    public String savePath;;
    public int partIndex;
    public long startTime;
    public long endTime;
    public String vid;
    public String hid;
    DanmuLoader listener;
    
    /**
     * The six-argument form leaves startTime and endTime at 0.
     */
    public DownloadItem(String title, String videoUrl, String savePath, int partIndex, String vid, String hid) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.vid = vid;
        this.hid = hid;
        this.savePath = savePath;
        this.partIndex = partIndex;
    }
    public DownloadItem(String title, String videoUrl, String savePath, int partIndex, String vid,String hid, long startTime, long endTime) {
        this(title, videoUrl, savePath, partIndex, vid, hid);
        this.startTime = startTime;
        this.endTime = endTime;
    }
    /**
     * Returns this, so it can be chained straight after a constructor.
     */
    public DownloadItem setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
    public void setListener(DanmuLoader listener) {
        this.listener = listener;
    }
}
