/*
 * Shows the videos cached by the download service and lets the user play, update danmu, download
 * or delete them. It talks to the service only by broadcasts: requests go out on the ping action,
 * and CacheStatusReceiver refills items from pong replies while it is registered between onStart
 * and onStop. Row buttons arrive through bindView and long-press menu choices through
 * onContextItemSelected. Both branch on the byte counts of the CacheItem at the given index, and
 * dialog outcomes go to small listener classes that hold a reference to this fragment.
 */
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
	/**
	 * Raw list of CacheItem objects, shared with the adapter and rewritten by CacheStatusReceiver.
	 * Every read casts its elements to CacheItem.
	 */
	List items;
	/**
	 * Row index remembered for the context menu. -1 means no row, and onContextItemSelected sets
	 * it back to -1 after handling a choice.
	 */
	int selectedIndex = -1;
	BroadcastReceiver statusReceiver = new CacheStatusReceiver(this);
	Handler handler = new DanmuMessageHandler(this);
	/**
	 * Posted in onStart and removed in onStop, so it is scheduled only while the fragment is
	 * started.
	 */
	Runnable refreshRunnable = new CacheRefreshTask(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.cache_tab_activity,
				null);
		listView = (ListView) contentView.findViewById(R.id.cache_tab_list);
		items = new ArrayList();
		adapter = new CacheListAdapter(getActivity(), items);
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new CacheItemLongClickListener(this));
		listView.setOnCreateContextMenuListener(new CacheContextMenuCreator(this));
		// Requests the current status as soon as the view is built. The answer comes back as a
		// pong broadcast, which statusReceiver handles.
		Intent requestStatueIntent = new Intent(DownloadService.pingAction);
		requestStatueIntent.putExtra("action",
				DownloadService.getStatusAction);
		getActivity().sendBroadcast(requestStatueIntent);
		return contentView;
	}

	@Override
	public void bindView(int position, View view, ViewGroup viewGroup,
			String type) {
		// type names the pressed row control: play, dmRefresh or download. Any other value does
		// nothing.
		if (type.equals("play")) { // play
			// Byte counts pick the case. Downloaded below total means still downloading, total 0
			// means not started, and equal nonzero counts mean complete. For example, 500/1000
			// shows the wait dialog, 0/0 falls through to the no-download dialog, and 1000/1000
			// starts local playback.
			if (((CacheItem) items.get(position)).totalBytes > ((CacheItem) items
					.get(position)).downloadedBytes) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_downloading_please_wait)
						.setNegativeButton(R.string.dialog_ok,
								new ConfirmDialogListener(this)).create()
						.show();
			} else if (((CacheItem) items.get(position)).totalBytes == 0) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_no_download)
						.setNegativeButton(R.string.dialog_ok,
								new NegativeDialogListener(this)).create()
						.show();
			} else if (((CacheItem) items.get(position)).totalBytes == ((CacheItem) items
					.get(position)).downloadedBytes) {
				// Local playback needs only the vid, and playType local tells VideoActivity to
				// play from the cache.
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				intent.putExtra("playType", "local");
				intent.putExtra("vid", ((CacheItem) items.get(position)).vid);
				startActivity(intent);
			}
		} else if (type.equals("dmRefresh")) { // dan mu
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.dialog_tips)
					.setMessage(R.string.dialog_update_danmu)
					.setPositiveButton(R.string.dialog_yes,
							new ResumeDownloadListener(this, position))
					.setNegativeButton(R.string.dialog_no,
							new PositiveDialogListener(this)).create().show();

		} else if (type.equals("download")) {
			// When the total is 0 there is no download info yet, so a start request is broadcast
			// at once without a dialog.
			if (((CacheItem) items.get(position)).totalBytes != 0) {
				// An unfinished download offers to cancel, and a finished one offers to download
				// again.
				if (((CacheItem) items.get(position)).totalBytes != ((CacheItem) items
						.get(position)).downloadedBytes) {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_cancel_download)
							.setPositiveButton(R.string.dialog_yes,
									new CancelDownloadListener2(this, position))
							.setNegativeButton(R.string.dialog_no,
									new AlertDismissListener(this)).create()
							.show();
				} else {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_start_download)
							.setPositiveButton(R.string.dialog_yes,
									new RestartDownloadListener(this, position))
							.setNegativeButton(R.string.dialog_no,
									new ExitDialogListener(this)).create()
							.show();
				}
			} else {
				// The toast only informs the user; the actual start is the broadcast carrying the
				// row's vid.
				Toast.makeText(getActivity(), R.string.cache_list_wait_for_download,
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(DownloadService.pingAction);
				intent.putExtra("action",
						DownloadService.startDownloadAction);
				intent.putExtra("vid",
						((CacheItem) items.get(position)).vid);
				getActivity().sendBroadcast(intent);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem contextItem) {
		// Runs only when selectedIndex was set. The listeners get the copy in index, so the reset
		// at the end does not affect them.
		if (selectedIndex != -1) {
			int index = selectedIndex;
			String optionTitle = "";
			// Menu titles may come back styled as SpannableString, so they are turned into plain
			// strings before comparing.
			if (contextItem.getTitle() instanceof SpannableString) {
				optionTitle = ((SpannableString) contextItem.getTitle())
						.toString();
			} else {
				optionTitle = (String) contextItem.getTitle();
			}
			// Choices are matched by their displayed text against string resources, so the menu
			// entries must use exactly these strings.
			if (optionTitle.equals(getActivity().getResources().getString(
					R.string.cache_list_menuitem_play))) {
				// Same byte-count cases as the play branch of bindView: 500/1000 waits, 0/0
				// reports no download, and 1000/1000 plays.
				if (((CacheItem) items.get(index)).totalBytes > ((CacheItem) items
						.get(index)).downloadedBytes) {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_downloading_please_wait)
							.setNegativeButton(R.string.dialog_ok,
									new DialogCancelListener(this))
							.create().show();
				} else if (((CacheItem) items.get(index)).totalBytes == 0) {
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.dialog_tips)
							.setMessage(R.string.dialog_no_download)
							.setNegativeButton(R.string.dialog_ok,
									new DialogCloseListener(this))
							.create().show();
				} else if (((CacheItem) items.get(index)).totalBytes == ((CacheItem) items
						.get(index)).downloadedBytes) {
					Intent intent = new Intent(getActivity(), VideoActivity.class);
					intent.putExtra("playType", "local");
					intent.putExtra("vid", ((CacheItem) items.get(index)).vid);
					startActivity(intent);
				}
			} else if (optionTitle.equals(getActivity().getResources().getString(
					R.string.cache_list_menuitem_updatedm))) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_update_danmu)
						.setPositiveButton(R.string.dialog_yes,
								new CacheDeleteClickListener(this, index))
						.setNegativeButton(R.string.dialog_no,
								new DialogDismissListener(this)).create()
						.show();

			} else if (optionTitle.equals(getActivity().getResources().getString(
					R.string.cache_list_menuitem_download))) {
				if (((CacheItem) items.get(index)).totalBytes != 0) {
					if (((CacheItem) items.get(index)).totalBytes != ((CacheItem) items
							.get(index)).downloadedBytes) {
						new AlertDialog.Builder(getActivity())
								.setTitle(R.string.dialog_tips)
								.setMessage(R.string.dialog_cancel_download)
								.setPositiveButton(R.string.dialog_yes,
										new CancelDownloadListener(this, index))
								.setNegativeButton(R.string.dialog_no,
										new CancelDialogListener(this)).create()
								.show();
					} else {
						new AlertDialog.Builder(getActivity())
								.setTitle(R.string.dialog_tips)
								.setMessage(R.string.dialog_start_download)
								.setPositiveButton(R.string.dialog_yes,
										new StartDownloadListener(this, index))
								.setNegativeButton(R.string.dialog_no,
										new CloseDialogListener(this)).create()
								.show();
					}
				} else {
					Toast.makeText(getActivity(), R.string.cache_list_wait_for_download,
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(DownloadService.pingAction);
					intent.putExtra("action",
							DownloadService.startDownloadAction);
					intent.putExtra("vid",
							((CacheItem) items.get(index)).vid);
					getActivity().sendBroadcast(intent);
				}
			} else if (optionTitle.equals(getActivity().getResources().getString(
					R.string.cache_list_menuitem_delete))) {
				new AlertDialog.Builder(getActivity())
						.setTitle(R.string.dialog_tips)
						.setMessage(R.string.dialog_delete_video)
						.setPositiveButton(R.string.dialog_yes,
								new PauseDownloadListener(this, index))
						.setNegativeButton(R.string.dialog_no,
								new DismissDialogListener2(this)).create()
						.show();
			}
			// Reset whether or not a title matched, so a later call without a new selection does
			// nothing.
			selectedIndex = -1;
		}
		// Returns true even when nothing was handled, so the menu event is consumed here.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered for pong replies only while started; the unregister in onStop must stay
		// paired with it.
		getActivity().registerReceiver(statusReceiver,
				new IntentFilter(DownloadService.pongAction));
		handler.post(refreshRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		getActivity().unregisterReceiver(statusReceiver);
		// Stops further refresh runs once the fragment is stopped.
		handler.removeCallbacks(refreshRunnable);
	}
}
