package com.jalrevel.danmuplayer;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalrevel.danmuplayer.adapter.CacheItem;
import com.jalrevel.danmuplayer.adapter.CacheListAdapter;
import com.jalrevel.danmuplayer.util.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class CacheTabFragment extends Fragment implements ViewBinder {
	ListView listView;
	CacheListAdapter adapter;
	List items;
	int selectedIndex = -1;
	BroadcastReceiver statusReceiver = new CacheStatusReceiver(this);
	Handler handler = new DanmuMessageHandler(this);
	Runnable refreshRunnable = new RefreshRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.cache_tab_activity,
				null);
		listView = (ListView) contentView.findViewById(R.id.cache_tab_list);
		items = new ArrayList();
		adapter = new CacheListAdapter(b(), items);
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new CacheItemLongClickListener(this));
		listView.setOnCreateContextMenuListener(new CacheContextMenuListener(this));
		Intent requestStatueIntent = new Intent(DownloadService.INTENT_CONTROL);
		requestStatueIntent.putExtra("action",
				DownloadService.ACTION_REQUEST_STATUS);
		b().sendBroadcast(requestStatueIntent);
		return contentView;
	}

	@Override
	public void bindView(int position, View view, ViewGroup viewGroup,
			String type) {
		if (type.equals("play")) { // play
			if (((CacheItem) items.get(position)).totalBytes > ((CacheItem) items
					.get(position)).downloadedBytes) {
				new AlertDialog.Builder(b())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_downloading_please_wait)
						.setNegativeButton(R.string.dialog_ok,
								new ConfirmDialogListener(this)).create()
						.show();
			} else if (((CacheItem) items.get(position)).totalBytes == 0) {
				new AlertDialog.Builder(b())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_no_download)
						.setNegativeButton(R.string.dialog_ok,
								new NegativeDialogListener(this)).create()
						.show();
			} else if (((CacheItem) items.get(position)).totalBytes == ((CacheItem) items
					.get(position)).downloadedBytes) {
				Intent intent = new Intent(b(), VideoActivity.class);
				intent.putExtra("playType", "local");
				intent.putExtra("vid", ((CacheItem) items.get(position)).vid);
				a(intent);
			}
		} else if (type.equals("dmRefresh")) { // dan mu
			new AlertDialog.Builder(b())
					.setTitle(R.string.dialog_tips)
					.setMessage(R.string.dialog_update_danmu)
					.setPositiveButton(R.string.dialog_yes,
							new ResumeDownloadListener(this, position))
					.setNegativeButton(R.string.dialog_no,
							new PositiveDialogListener(this)).create().show();

		} else if (type.equals("download")) {
			if (((CacheItem) items.get(position)).totalBytes != 0) {
				if (((CacheItem) items.get(position)).totalBytes != ((CacheItem) items
						.get(position)).downloadedBytes) {
					new AlertDialog.Builder(b())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_cancel_download)
							.setPositiveButton(R.string.dialog_yes,
									new CancelDownloadListener2(this, position))
							.setNegativeButton(R.string.dialog_no,
									new AlertDismissListener(this)).create()
							.show();
				} else {
					new AlertDialog.Builder(b())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_start_download)
							.setPositiveButton(R.string.dialog_yes,
									new RestartDownloadListener(this, position))
							.setNegativeButton(R.string.dialog_no,
									new ExitDialogListener(this)).create()
							.show();
				}
			} else {
				Toast.makeText(b(), R.string.cache_list_wait_for_download,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(DownloadService.INTENT_CONTROL);
				intent.putExtra("action",
						DownloadService.ACTION_START_TASK);
				intent.putExtra("vid",
						((CacheItem) items.get(position)).vid);
				b().sendBroadcast(intent);
			}
		}
	}

	@Override
	public boolean b(MenuItem contextItem) {
		if (selectedIndex != -1) {
			int index = selectedIndex;
			String optionTitle = "";
			if (contextItem.getTitle() instanceof SpannableString) {
				optionTitle = ((SpannableString) contextItem.getTitle())
						.toString();
			} else {
				optionTitle = (String) contextItem.getTitle();
			}
			if (optionTitle.equals(b().getResources().getString(
					R.string.cache_list_menuitem_play))) {
				if (((CacheItem) items.get(index)).totalBytes > ((CacheItem) items
						.get(index)).downloadedBytes) {
					new AlertDialog.Builder(b())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_downloading_please_wait)
							.setNegativeButton(R.string.dialog_ok,
									new DismissDownloadingListener(this))
							.create().show();
				} else if (((CacheItem) items.get(index)).totalBytes == 0) {
					new AlertDialog.Builder(b())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_no_download)
							.setNegativeButton(R.string.dialog_ok,
									new DismissNoDownloadListener(this))
							.create().show();
				} else if (((CacheItem) items.get(index)).totalBytes == ((CacheItem) items
						.get(index)).downloadedBytes) {
					Intent intent = new Intent(b(), VideoActivity.class);
					intent.putExtra("playType", "local");
					intent.putExtra("vid", ((CacheItem) items.get(index)).vid);
					a(intent);
				}
			} else if (optionTitle.equals(b().getResources().getString(
					R.string.cache_list_menuitem_updatedm))) {
				new AlertDialog.Builder(b())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_update_danmu)
						.setPositiveButton(R.string.dialog_yes,
								new UpdateDanmuListener(this, index))
						.setNegativeButton(R.string.dialog_no,
								new CancelDanmuUpdateListener(this)).create()
						.show();

			} else if (optionTitle.equals(b().getResources().getString(
					R.string.cache_list_menuitem_download))) {
				if (((CacheItem) items.get(index)).totalBytes != 0) {
					if (((CacheItem) items.get(index)).totalBytes != ((CacheItem) items
							.get(index)).downloadedBytes) {
						new AlertDialog.Builder(b())
								.setTitle(R.string.dialog_tips)
								.setMessage(R.string.dialog_cancel_download)
								.setPositiveButton(R.string.dialog_yes,
										new CancelDownloadListener(this, index))
								.setNegativeButton(R.string.dialog_no,
										new CancelDialogListener(this)).create()
								.show();
					} else {
						new AlertDialog.Builder(b())
								.setTitle(R.string.dialog_tips)
								.setMessage(R.string.dialog_start_download)
								.setPositiveButton(R.string.dialog_yes,
										new StartDownloadListener(this, index))
								.setNegativeButton(R.string.dialog_no,
										new CloseDialogListener(this)).create()
								.show();
					}
				} else {
					Toast.makeText(b(), R.string.cache_list_wait_for_download,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(DownloadService.INTENT_CONTROL);
					intent.putExtra("action",
							DownloadService.ACTION_START_TASK);
					intent.putExtra("vid",
							((CacheItem) items.get(index)).vid);
					b().sendBroadcast(intent);
				}
			} else if (optionTitle.equals(b().getResources().getString(
					R.string.cache_list_menuitem_delete))) {
				new AlertDialog.Builder(b())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_delete_video)
						.setPositiveButton(R.string.dialog_yes,
								new PauseDownloadListener(this, index))
						.setNegativeButton(R.string.dialog_no,
								new DismissDialogListener2(this)).create()
						.show();
			}
			selectedIndex = -1;
		}
		return true;
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
	}

	@Override
	public void j() {
		super.j();
		b().registerReceiver(statusReceiver,
				new IntentFilter(DownloadService.INTENT_STATUS));
		handler.post(refreshRunnable);
	}

	@Override
	public void k() {
		super.k();
		StatService.onResume(b());
	}

	@Override
	public void l() {
		super.l();
		StatService.onPause(b());
	}

	@Override
	public void m() {
		super.m();
		b().unregisterReceiver(statusReceiver);
		handler.removeCallbacks(refreshRunnable);
	}
}
