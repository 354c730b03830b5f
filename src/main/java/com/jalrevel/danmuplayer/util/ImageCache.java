/*
 * In-memory map from image URL to local file, backed by the index file, with display as the entry
 * point. A known URL is decoded straight from disk. An unknown one starts an ImageLoadTask that
 * downloads, records and shows the image, then rewrites the index. loadIndex fills the map from
 * the file, and saveIndex writes it back.
 */
package com.jalrevel.danmuplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jalrevel.danmuplayer.DownloadService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps image URLs to local files. The index is kept in cacheDirPath/imgcache as one JSON object per
 * line.
 */
public class ImageCache {
	HashMap<String, CacheEntry> cache = new HashMap<String, CacheEntry>();
	
	int loading = 0;
	Object lock = new Object();
	
	/**
	 * Rewrites the whole index from the map, one line per entry marked cached; FileWriter
	 * truncates first, so entries dropped from the map disappear from the file.
	 */
	final void saveIndex( String url , CacheEntry entry ){
		try {
			synchronized (lock) {
				File targetFile = new File( DownloadService.cacheDirPath + "/imgcache");
				if (!targetFile.exists())
					targetFile.createNewFile();
				FileWriter writer = new FileWriter(targetFile);
				BufferedWriter out = new BufferedWriter(writer);
				
				Set<Map.Entry<String, CacheEntry>> set = cache.entrySet();
				for (Map.Entry<String, CacheEntry> e : set) {
					if (e.getValue().cached) {
						JSONObject json = new JSONObject();
						json.put("url" , e.getKey());
						json.put("local" , e.getValue().path);
						out.write(json.toString());
						out.newLine();
					}
				}
				out.flush();
				out.close();
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void loadIndex(){
		try {

			File indexFile = new File( DownloadService.cacheDirPath + "/imgcache");
			// A missing file throws here, before clear, so the map keeps what it had.
			FileReader r = new FileReader( indexFile );
			BufferedReader reader = new BufferedReader( r );
			
			cache.clear();
			while( true ){
				try{
					String line = reader.readLine();
					if( line == null )
						break;
					JSONObject json = new JSONObject(line);
					String url = json.getString("url");
					String local = json.getString("local");
					cache.put(url,  new CacheEntry( this , local , true ));
				} catch( Exception e ){
					e.printStackTrace();
				}
			}
			reader.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void display( String url , String folder , ImageView view ){
		if( cache.containsKey(url) ){
			// Decodes on the calling thread; a file that no longer decodes yields null and clears
			// the view.
			Bitmap bmp = BitmapFactory.decodeFile( cache.get(url).path );
			view.setImageBitmap(bmp);
		} else {
			++loading;
			ImageLoadTask task = new ImageLoadTask( this , url , folder , view );
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}
	
	public boolean isCached( String url ){
		// False both for URLs never seen and for entries not marked cached.
		return cache.containsKey(url) ? cache.get(url).cached : false;
	}
}
