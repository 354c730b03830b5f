package com.jalrevel.danmuplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrevel.danmuplayer.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image into cacheDirPath + folder, records it in the cache, then shows it.
 */
class ImageLoadTask extends AsyncTask<String, Integer, String> {
	
	final ImageCache owner;
	String url;
	String fileName;
	String dir;
	
	int downloaded = 0;
	int lastRead = 0;
	
	ImageView imageView;
	int totalSize = 0;
	
	public ImageLoadTask( ImageCache owner , String url , String folder , ImageView imageView ){
		this.owner = owner;
		this.url = url;
		this.dir = DownloadService.cacheDirPath + folder +"/";
		File target = new File( dir );
		if( !target.exists() )
			target.mkdir();
		// Uses the last path segment: ".../img/a.jpg" gives "a.jpg". URLs sharing that segment in
		// one folder write to the same file.
		this.fileName = url.substring( url.lastIndexOf("/")+1 );
		this.imageView = imageView;
		// Tag 1 marks the image as loading, and finishLoad sets it to 2 once the file is in.
		this.imageView.setTag( 1 );
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected String download(String... params) {
		try{
			URL fileUrl = new URL( url );
			HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
			// Only the connect timeout is set. Reads use the connection's default.
			int timeOutMillSec = 6000;
			conn.setConnectTimeout(timeOutMillSec);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(dir+"/"+fileName);
			byte[] buf = new byte[256 * 450];
			while((lastRead = is.read(buf)) != -1) {
				downloaded += lastRead;
				fos.write(buf, 0, lastRead);
				// totalSize stays 0, so no total is ever reported.
				publishProgress(downloaded,totalSize);
			}
			fos.close();
			is.close();// 关闭流
		}catch (Exception e) {
			e.printStackTrace();
			return "Error";
		}
		return "Finish";
	}

	/**
	 * Runs on the main thread. If the file cannot be decoded, decodeFile returns null and the view
	 * is cleared. A failed download is not recorded, so the next display loads it again.
	 */
	protected void finishLoad(String result) {
		super.onPostExecute(result);
		if( !result.equals("Finish") )
			return;
		CacheEntry entry = new CacheEntry( owner , dir + "/" + fileName , true );
		owner.cache.put( url , entry );
		Bitmap b = BitmapFactory.decodeFile( dir+"/"+fileName );
		imageView.setImageBitmap(b);
		imageView.setTag(2);
		// Persists the index after the map gains the new entry.
		owner.saveIndex( url , entry );
	}

	protected void reportProgress(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		return download(params);
	}

	@Override
	protected void onPostExecute(String result) {
		finishLoad(result);
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		reportProgress(values);
	}
}
