/*
 * Download callbacks keyed by folder name: completion, progress (total first, then bytes done) and
 * failure.
 */
package com.jalrevel.danmuplayer.util;

public interface DownloadListener {
	public void onFinished( String folderName );
	public void onProgress( String folderName, long total, long progress );
	public void onError( String folderName , String msg );
}
