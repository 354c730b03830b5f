/*
 * Fetches a video part's danmu index and downloads its file into baseDir/folderName, tracking
 * progress in the shared DownloadItem. start resets the flags, requests the index, then runs the
 * DownloadTask built in the constructor. cancel sets a flag that the task's read loop checks.
 */
package com.jalrevel.danmuplayer.util;

import com.jalrevel.danmuplayer.DownloadItem;

import java.util.Random;

public class DanmuLoader {
	public String url;
	public String baseDir;
	public String folderName;
	public String fileName;
	private DownloadTask task;
	boolean error = false;
	boolean cancelled = false;
	DownloadListener callback;
	DownloadItem info;

	public boolean downloading = false;

	public DanmuLoader(String aUrl, String baseDirectory, String aFolderName, DownloadItem item) {
		String targetDirectory = baseDirectory + "/" + aFolderName;

		folderName = aFolderName;
		url = aUrl;
		baseDir = baseDirectory;
		info = item;

		task = new DownloadTask(this, url, targetDirectory);
	}

	/**
	 * The task is an AsyncTask made once, so start can run only once per loader; setCallback must
	 * come before it.
	 */
	public void start() {
		downloading = true;
		cancelled = false;
		error = false;
		load();
		task.execute("");
	}

	public void setCallback(DownloadListener cb) {
		callback = cb;
	}

	public void fetchIndex(final boolean toast, final DownloadListener callback) {
		HttpHelper helper = new HttpHelper();
		String url = "http://www.tucao.tv/index.php?m=mukio&c=index&a=init&playerID=11-"
				+ info.hid + "-1-" + info.partIndex + "&r="
				+ new Random().nextInt(99999999);
		helper.get(url, new IndexSaver(this, toast, callback));
	}

	public void load() {
		fetchIndex(false, null);
	}

	public void cancel() {
		cancelled = true;
	}

}
