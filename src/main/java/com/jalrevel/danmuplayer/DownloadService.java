/*
 * Keeps download records in a background service and stores them in cache.json, one JSON object
 * per line, under a CPlayer folder in the app's external files directory. onCreate first sets up
 * the folder paths, then creates the list and fills it from the file, then registers the receiver
 * for the ping broadcast. As a DownloadListener, the service clears an item's listener and
 * rewrites the whole file when a download finishes. When an "ERROR" failure is reported, it posts
 * a failure toast through its Handler.
 */
package com.jalrevel.danmuplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.jalrevel.danmuplayer.util.DownloadListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service implements DownloadListener {
	/**
	 * The receiver is registered only for pingAction, in onCreate.
	 */
	public static String pingAction = "com.jalrevel.danmuplayer.broadcast.pingservice";
	public static String pongAction = "com.jalrevel.danmuplayer.broadcast.pongservice";
	
	/**
	 * Intent action names. None of them is in the receiver's filter in onCreate.
	 */
	public static String getStatusAction = "com.jalrevel.danmuplayer.action.getdownloadstatus";
	public static String newDownloadAction = "com.jalrevel.danmuplayer.action.newdownload";
	public static String startDownloadAction = "com.jalrevel.danmuplayer.action.startdownload";
	public static String stopDownloadAction = "com.jalrevel.danmuplayer.action.stopdownload";
	public static String updateDanmuAction = "com.jalrevel.danmuplayer.action.updatedanmu";
	public static String deleteVideoAction = "com.jalrevel.danmuplayer.action.deletevideo";
	
	/**
	 * Set by initDirectories. Being static, they keep their last values across service instances
	 * and stay null until a folder has been set up.
	 */
	public static String cacheFilePath;
	public static String dataDirPath;
	public static String cacheDirPath;
	BroadcastReceiver receiver;
	Handler toastHandler;
	/**
	 * Raw list of DownloadItem, created in onCreate rather than in the constructor. Every method
	 * here casts it to List<DownloadItem> before iterating.
	 */
	List downloads;
	
	public DownloadService()	{
		super();
		// Both helpers get the service instance at construction, so they exist before onCreate
		// registers the receiver.
		receiver = new DownloadReceiver(this);
		toastHandler = new ServiceToastHandler(this);
	}
	
	/**
	 * Appends one DownloadItem for each parsed line without clearing the list first, so a second
	 * call would add every entry again. A line that is not valid JSON, or lacks any of the nine
	 * keys, is skipped after its stack trace is printed. A missing file or unset path ends the
	 * load in the outer catch, keeping whatever was read so far.
	 */
	private void loadDownloads() {
		try {
			File cacheFile = new File(cacheFilePath);
			FileReader reader = new FileReader(cacheFile);
			BufferedReader br = new BufferedReader(reader);
		
			// one JSON object per line
			String jsonString;
			while ((jsonString = br.readLine()) != null) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					String vid = jsonObject.getString("vid");
					String hid = jsonObject.getString("hid");
					int partIndex = jsonObject.getInt("partIndex");
					String title = jsonObject.getString("title");
					String url = jsonObject.getString("url");
					String path = jsonObject.getString("path");
					String fileName = jsonObject.getString("fileName");
					long size = jsonObject.getLong("size");
					long sizep = jsonObject.getLong("sizep");
					// The keys mirror those written by saveDownloads, so the two methods must
					// change together.
					downloads.add(new DownloadItem(title, url, hid, partIndex, vid, path, size, sizep).setExtraInfo(fileName));
				}
				catch(JSONException ex) {
					ex.printStackTrace();
				}
			}
			br.close();
			reader.close();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * For an appDir ending in /CPlayer this yields .../CPlayer/cache.json, .../CPlayer/ and
	 * .../CPlayer/Cache/. mkdir creates only the last level, which works because onCreate has
	 * already made appDir.
	 */
	private void initDirectories(File appDir ) {
		cacheFilePath = appDir.getPath()+"/cache.json";
		dataDirPath = appDir.getPath()+"/";
		cacheDirPath = appDir.getPath()+"/Cache/";
		File cacheDir = new File(cacheDirPath);
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
		// Runs only after the Cache folder has been made.
		AppHelper.loadImageCache();
	}
		
	/**
	 * Rewrites the whole file from the list, since FileWriter truncates it. Each item becomes one
	 * compact JSON line in the format loadDownloads reads back, and an empty list leaves an empty
	 * file.
	 */
	final void saveDownloads() {
		try {
			File cacheFile = new File(cacheFilePath);
			if (!cacheFile.exists() ) {
				cacheFile.createNewFile();
			}
			FileWriter writer = new FileWriter(cacheFile);
			BufferedWriter bw = new BufferedWriter(writer);

			for (DownloadItem item : (List<DownloadItem>)downloads) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("vid", item.vid);
				jsonObject.put("hid", item.hid);
				jsonObject.put("partIndex", item.partIndex);
				jsonObject.put("title", item.title);
				jsonObject.put("url", item.videoUrl);
				jsonObject.put("path", item.savePath);
				jsonObject.put("fileName", item.extraInfo);
				jsonObject.put("size", item.totalBytes);
				jsonObject.put("sizep", item.downloadedBytes);
				bw.write(jsonObject.toString());
				bw.newLine();
			}
			bw.flush();
			bw.close();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Deletes depth-first: children go before their directory, because File.delete fails on a
	 * directory that is not empty. A path that does not exist is left alone.
	 */
	final void deleteRecursively(File dir) {
		try {
	        if (dir.exists()) {  
	        	if (!dir.isFile()) {  
	        		File[] files = dir.listFiles();
	        		for (File file : files) {  
	        			deleteRecursively(file);  
	        		}  
	        		dir.delete();  
	        		return;
	        	}
	        	dir.delete();  
	        } 
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
    }
	
	/**
	 * Progress is not recorded, so the file changes only when a download finishes.
	 */
	@Override
	public void onProgress(String id, long downloadTotal, long total) {}
	
	@Override
	public void onFinished(String id) {
		// No break: every item with a matching vid loses its listener before the single save that
		// follows.
		for (DownloadItem item : (List<DownloadItem>)downloads) {
			if (item.vid.equals(id)) {
				item.listener = null;
			}
		}
		saveDownloads();
	}
	
	@Override
	public void onError(String id, String type) {
		// Only the "ERROR" type gives a toast, and at most one (break), even if several items
		// share the vid. Ids that are not in the list are ignored.
		if (type.equals("ERROR")) {
			for (DownloadItem item : (List<DownloadItem>)downloads) {
				if (item.vid.equals(id)) {
					String errorMessage = getString(R.string.service_toast_download_fail);
					// Sent as message what 0 with the text as obj, for toastHandler to show.
					toastHandler.sendMessage(toastHandler.obtainMessage(0, errorMessage));
					break;
				}
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Started with startService only, so binding is not supported.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		AppHelper.log(LogLevel.d, "MainFragmentActivity 4");
		
		// App-specific external storage; the CPlayer subfolder holds the cache file and the Cache
		// directory.
		File appDir = new File(getApplicationContext().getExternalFilesDir(null).getPath() + "/CPlayer");
		
		if (appDir.exists()) {
			// If the path is an existing file, the paths are not set. The load below then fails in
			// its catch, unless an earlier instance set them, and the list stays empty.
			if (!appDir.isDirectory()) {
				Toast toast = Toast.makeText(getApplicationContext(), "Vail Path", Toast.LENGTH_SHORT);
				toast.show();
			}
			else {
				initDirectories(appDir);
			}
		}
		else {
			appDir.mkdir();
			initDirectories(appDir);
		}
		
		// Must come before loadDownloads, which appends to this list.
		downloads = new ArrayList();
		loadDownloads();
		IntentFilter receiverFilter = new IntentFilter(pingAction);
		registerReceiver(receiver, receiverFilter);
		AppHelper.log(LogLevel.d, "MainFragmentActivity 5");
	}
	
	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
	}
}
