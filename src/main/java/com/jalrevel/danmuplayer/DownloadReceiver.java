/*
 * Receives broadcasts meant for the download service and dispatches on the string extra "action".
 * A status request is answered with a JSON broadcast describing every download. The other actions
 * add, start, stop, update danmu for, or delete the entry in service.downloads that matches the
 * "vid" extra. Each DownloadItem gets a DanmuLoader as its listener, either when the item is added
 * or lazily when it is first started or updated, and the loader's callback is the service. Adding
 * and deleting persist the list through service.saveDownloads.
 */
package com.jalrevel.danmuplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalrevel.danmuplayer.util.DanmuLoader;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DownloadReceiver extends BroadcastReceiver {
		DownloadReceiver(DownloadService owner) {
			this.service = owner;
		}
		final DownloadService service;
		
		/**
		 * Checks that name resolves to a path strictly below dir. Canonical paths resolve ".." and
		 * symbolic links first. For example, dir "/data/app" with name "../x" gives "/data/x",
		 * which lacks the prefix "/data/app/", so the result is false. The trailing separator in
		 * the prefix rejects a name that resolves to dir itself and siblings such as "/data/app2".
		 * A null argument or an IOException yields false.
		 */
		private static boolean isInsideDir(String dir, String name) {
			if (dir == null || name == null) {
				return false;
			}
			try {
				File base = new File(dir).getCanonicalFile();
				File target = new File(base, name).getCanonicalFile();
				return target.getPath().startsWith(base.getPath() + File.separator);
			} catch (IOException e) {
				return false;
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action extra selects exactly one branch. An action that matches none of them is
			// ignored.
			String action = intent.getStringExtra("action");
			if (action.equals(DownloadService.getStatusAction))
			{
				try {
					JSONObject json = new JSONObject();
					JSONArray jsonList = new JSONArray();
					// Snapshots every download into one JSON array stored under the key "statue".
					// The same key names the string extra of the reply.
					for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
					{
						DownloadItem currentItem = (DownloadItem) iterator.next();
						JSONObject jsonItem = new JSONObject();
						jsonItem.put("title", currentItem.title);
						// These keys mirror the cache file format: size and sizep come from
						// totalBytes and downloadedBytes, and path comes from savePath.
						jsonItem.put("size", currentItem.totalBytes);
						jsonItem.put("sizep", currentItem.downloadedBytes);
						jsonItem.put("vid", currentItem.vid);
						jsonItem.put("url", currentItem.videoUrl);
						jsonItem.put("path", currentItem.savePath);
						jsonItem.put("fileName", currentItem.extraInfo);
						jsonList.put(jsonItem);
					}
					json.put("statue", jsonList);
					// The reply goes out on pongAction and repeats getStatusAction as its action
					// extra.
					Intent popIntent = new Intent(DownloadService.pongAction);
					popIntent.putExtra("action", DownloadService.getStatusAction);
					popIntent.putExtra("statue", json.toString());
					service.sendBroadcast(popIntent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else if (action.equals(DownloadService.newDownloadAction))
			{
				String vid = intent.getStringExtra("vid");
				String hid = intent.getStringExtra("hid");
				int partIndex = intent.getIntExtra("partIndex", 0);
				String title = intent.getStringExtra("title");
				String url = intent.getStringExtra("url");
				String saveDir = DownloadService.dataDirPath;
				// A vid that is null, or that would resolve outside the data directory, is dropped
				// without any message.
				if (!isInsideDir(saveDir, vid))
				{
					return;
				}
				// Only one entry per vid is allowed. A duplicate is reported with a toast and
				// nothing is added.
				for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
				{
					DownloadItem currentItem = (DownloadItem) iterator.next();
					if (currentItem.vid.equals(vid))
					{
						// toast cache exists
						Toast.makeText(service.getApplicationContext(), R.string.service_toast_new_cache_same, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The loader is created and attached, but start() is not called here. Transferring
				// begins with a later start action.
				DownloadItem newCache = new DownloadItem(title, url, hid, partIndex, vid, saveDir);
				DanmuLoader loader = new DanmuLoader(url, saveDir, vid, newCache);
				loader.setCallback(service);
				newCache.setListener(loader);
				service.downloads.add(newCache);
				StatService.onEvent(service.getApplicationContext(), "2", title, 1);
				// The list is saved right after the add, before the confirmation toast.
				service.saveDownloads();
				Toast.makeText(service.getApplicationContext(), R.string.service_toast_new_cache_add, Toast.LENGTH_SHORT).show();
			}
			else if (action.equals(DownloadService.startDownloadAction))
			{
				String vid = intent.getStringExtra("vid");
				// Only the first entry with this vid is acted on, because the break ends the
				// search.
				for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
				{
					DownloadItem currentItem = (DownloadItem) iterator.next();
					if (currentItem.vid.equals(vid))
					{
						if (currentItem.listener != null)
						{
							// An existing loader is resumed only when it is idle. A running one is
							// left alone, and a toast reports that it is already downloading.
							if (!currentItem.listener.downloading)
							{
								// resume
								currentItem.listener.start();
							}
							else
							{
								Toast.makeText(service.getApplicationContext(), R.string.service_toast_cache_downloading, Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							// An entry without a loader gets one built from its stored URL and
							// save path, wired to the service, and then started.
							DanmuLoader loader = new DanmuLoader(currentItem.videoUrl, currentItem.savePath, vid, currentItem);
							loader.setCallback(service);
							currentItem.setListener(loader);
							currentItem.listener.start();
						}
						break;
					}
				}
			}
			else if (action.equals(DownloadService.stopDownloadAction))
			{
				String vid = intent.getStringExtra("vid");
				for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
				{
					DownloadItem currentItem = (DownloadItem) iterator.next();
					if (currentItem.vid.equals(vid))
					{
						// Stopping an entry that has no loader does nothing.
						if (currentItem.listener != null)
						{
							// cancel
							currentItem.listener.cancel();
						}
						break;
					}
				}
			}
			else if (action.equals(DownloadService.updateDanmuAction))
			{
				String vid = intent.getStringExtra("vid");
				for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
				{
					DownloadItem currentItem = (DownloadItem) iterator.next();
					if (currentItem.vid.equals(vid))
					{
						// The update callback only shows a toast on completion. fetchIndex(true,
						// listener) is called the same way whether the loader already existed or
						// was just created.
						DanmuUpdateListener listener = new DanmuUpdateListener(DownloadReceiver.this);
						if (currentItem.listener != null)
						{
							currentItem.listener.fetchIndex(true, listener);
						}
						else
						{
							DanmuLoader loader = new DanmuLoader(currentItem.videoUrl, currentItem.savePath, vid, currentItem);
							loader.setCallback(service);
							currentItem.setListener(loader);
							currentItem.listener.fetchIndex(true, listener);
						}
						break;
					}
				}
			}
			else if (action.equals(DownloadService.deleteVideoAction))
			{
				String vid = intent.getStringExtra("vid");
				for(Iterator iterator=service.downloads.iterator();iterator.hasNext();)
				{
					DownloadItem currentItem = (DownloadItem) iterator.next();
					if (currentItem.vid.equals(vid))
					{
						// Any running transfer is cancelled before its files are removed.
						if (currentItem.listener != null)
						{
							// cancel
							currentItem.listener.cancel();
						}
						// Files are deleted only when savePath/vid stays inside savePath, but the entry is
						// removed from the list either way.
						if (isInsideDir(currentItem.savePath, currentItem.vid))
						{
							File file = new File(currentItem.savePath + "/" + currentItem.vid);
							service.deleteRecursively(file);
						}
						// The loop ends right after remove, so the iterator is never advanced over
						// the changed list. The save then persists the shorter list.
						service.downloads.remove(currentItem);
						service.saveDownloads();
						Toast.makeText(service.getApplicationContext(), R.string.service_toast_delete_video, Toast.LENGTH_SHORT).show();
						break;
					}
				}
			}
		
		}
	}
