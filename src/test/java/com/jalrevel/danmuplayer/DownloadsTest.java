/*
 * Drives the cache tab and DownloadService through the running app under Robolectric. Parts are
 * queued from the details screen, from a cache link or by broadcast, then downloaded, cancelled,
 * given fresh danmu or deleted. Each test checks the tab's rows, the files under
 * DownloadService.dataDirPath and the text saved at cacheFilePath. openCacheTab or openDetails
 * must run first, because they set the main and tab fields the other helpers read. Work that
 * finishes off the main thread is awaited with Jobs.until.
 */
package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevel.danmuplayer.adapter.CacheItem;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/**
	 * main and tab are only set by openCacheTab, which every test calls directly or through
	 * openDetails.
	 */
	MainFragmentActivity main;
	CacheTabFragment tab;

	/** The app with the cache tab shown. */
	void openCacheTab() throws Exception {
		main = Jobs.startApp();
		main.cacheRadio.setChecked(true);
		// The cast assumes fragment index 2 is the cache tab; it fails if the pager's fragment
		// order changes.
		tab = (CacheTabFragment) main.fragments.get(2);
	}

	/** The app with the cache tab shown, and the details screen of a video. */
	VideoReviewActivity openDetails(String hid) throws Exception {
		openCacheTab();
		// Builds the details screen directly from a "hid" extra and waits until its adapter
		// exists, since only then can a part's buttons be tapped.
		final VideoReviewActivity review = Robolectric
				.buildActivity(VideoReviewActivity.class, new Intent().putExtra("hid", hid)).setup().get();
		Jobs.until(() -> review.adapter != null);
		return review;
	}

	void cache(VideoReviewActivity review, int part) throws Exception {
		// A null convertView makes the adapter build a fresh row for the part. The wait ends on
		// any toast, so callers reset ShadowToast before a second call to see its new toast.
		review.adapter.getView(part, null, review.partList).findViewById(R.id.video_review_item_cache).performClick();
		Jobs.until(() -> ShadowToast.getLatestToast() != null);
	}

	CacheItem entry(int i) {
		return (CacheItem) tab.items.get(i);
	}

	View row(int i) {
		// Builds a fresh view on every call, so the returned row and its detail text reflect the
		// item's current byte counts.
		return tab.adapter.getView(i, null, tab.listView);
	}

	String detail(int i) {
		return ((TextView) row(i).findViewById(R.id.cache_item_detail)).getText().toString();
	}

	static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling lets any work posted by the button's handler run before the caller's next
		// assertion.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void queuedPartDownloadsWithItsDanmuAndSurvivesTheService() throws Exception {
		VideoReviewActivity review = openDetails("4001");
		cache(review, 0);
		assertEquals(main.getString(R.string.service_toast_new_cache_add), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// Queuing the same part again gives the "same" toast and adds no second entry, so the tab
		// still ends up with one item.
		cache(review, 0);
		assertEquals(main.getString(R.string.service_toast_new_cache_same), ShadowToast.getTextOfLatestToast());

		Jobs.until(() -> tab.items.size() == 1);
		assertEquals("Spring Days 01 - P0", entry(0).title);
		assertEquals("v4001a", entry(0).vid);
		// A freshly queued entry has 0 total and 0 downloaded bytes, which the adapter shows as no
		// download.
		assertEquals(main.getString(R.string.cache_list_no_download), detail(0));

		row(0).findViewById(R.id.cache_item_download_button).performClick();
		// Equal totals of 4096 mean the whole file arrived; the .mp4 on disk must have that same
		// length.
		Jobs.until(() -> entry(0).totalBytes == 4096 && entry(0).downloadedBytes == 4096);
		assertEquals(main.getString(R.string.cache_list_downloaded), detail(0));
		File folder = new File(DownloadService.dataDirPath + "v4001a");
		assertEquals(4096, new File(folder, "Spring Days 01 - P0.mp4").length());
		// The part's danmu XML is saved beside the video as index.xml, and it must contain a
		// comment served by the site.
		assertTrue(new String(Files.readAllBytes(new File(folder, "index.xml").toPath()), "UTF-8").contains("first!"));

		row(0).findViewById(R.id.cache_item_play_button).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals("local", play.getStringExtra("playType"));
		assertEquals("v4001a", play.getStringExtra("vid"));

		// Destroying the service and creating a new one checks that every field of the download is
		// read back from the cache file.
		Jobs.service.destroy();
		DownloadService again = Robolectric.buildService(DownloadService.class).create().get();
		DownloadItem loaded = (DownloadItem) again.downloads.get(0);
		assertEquals("Spring Days 01 - P0", loaded.title);
		assertEquals("v4001a", loaded.vid);
		assertEquals("4001", loaded.hid);
		assertEquals(DownloadService.dataDirPath, loaded.savePath);
		// videoUrl, the file name kept in extraInfo and both byte counts must come back exactly as
		// they were saved.
		assertEquals("http://api.tucao.tv/api/down/v4001a", loaded.videoUrl);
		assertEquals("Spring Days 01 - P0.mp4", loaded.extraInfo);
		assertEquals(4096, loaded.totalBytes);
		assertEquals(4096, loaded.downloadedBytes);
		String saved = new String(Files.readAllBytes(new File(DownloadService.cacheFilePath).toPath()), "UTF-8");
		assertTrue(saved.contains("\"vid\":\"v4001a\""));
	}

	@Test
	public void cancelStopsTheDownloadAndRemovesThePartialFile() throws Exception {
		VideoReviewActivity review = openDetails("4001");
		cache(review, 1);
		Jobs.until(() -> tab.items.size() == 1);
		row(0).findViewById(R.id.cache_item_download_button).performClick();
		// Waits for partial progress so that the second tap lands while the download is still
		// running.
		Jobs.until(() -> entry(0).downloadedBytes > 0 && entry(0).downloadedBytes < entry(0).totalBytes);
		assertTrue(detail(0).startsWith(main.getString(R.string.cache_list_downloading) + " "));

		// Tapping the download button during a download asks whether to cancel it rather than
		// starting it again.
		row(0).findViewById(R.id.cache_item_download_button).performClick();
		assertEquals(main.getString(R.string.dialog_cancel_download), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming resets both counts to 0 and removes the partial .mp4 from the part's folder.
		Jobs.until(() -> entry(0).totalBytes == 0 && entry(0).downloadedBytes == 0);
		assertEquals(main.getString(R.string.cache_list_no_download), detail(0));
		assertFalse(new File(DownloadService.dataDirPath + "v4001b/Spring Days 01 - P1.mp4").exists());
	}

	@Test
	public void danmuUpdateAndDeleteFromTheRowAndTheMenu() throws Exception {
		VideoReviewActivity review = openDetails("4002");
		cache(review, 0);
		Jobs.until(() -> tab.items.size() == 1);
		final File index = new File(DownloadService.dataDirPath + "v4002a/index.xml");

		// The update button first asks; NO leaves index.xml absent, and only YES fetches and
		// writes it.
		row(0).findViewById(R.id.cache_item_update_dm_button).performClick();
		assertEquals(main.getString(R.string.dialog_update_danmu), dialogMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(index.exists());
		row(0).findViewById(R.id.cache_item_update_dm_button).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		Jobs.until(() -> main.getString(R.string.service_toast_update_danmu).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(index.exists());

		// A long press opens the context menu, and menu then selects the delete entry by its
		// title.
		tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, row(0), 0, 0);
		menu(main.getString(R.string.cache_list_menuitem_delete));
		assertEquals(main.getString(R.string.dialog_delete_video), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		Jobs.until(() -> tab.items.isEmpty());
		// Deleting removes the whole folder named by the vid, and the vid from the saved cache
		// file.
		assertFalse(index.getParentFile().exists());
		assertFalse(new String(Files.readAllBytes(new File(DownloadService.cacheFilePath).toPath()), "UTF-8").contains("v4002a"));
	}

	@Test
	public void cacheLinkQueuesAPartAndRefusalsAndFailuresAreReported() throws Exception {
		openCacheTab();
		Robolectric.buildActivity(OverLoaderActivity.class,
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cplayer://app/cache?hid=4003&part=0"))).setup();
		Jobs.until(() -> tab.items.size() == 1);
		assertEquals("Night Train - P0", entry(0).title);

		ShadowToast.reset();
		// The first request names a vid containing "../" and no hid. Only the second is added,
		// making two items; one toast is shown across both, and nothing is created at the path the
		// first vid names.
		main.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.newDownloadAction)
				.putExtra("vid", "../outside").putExtra("title", "x").putExtra("url", "http://api.tucao.tv/api/down/x"));
		main.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.newDownloadAction)
				.putExtra("vid", "v9999").putExtra("hid", "9999").putExtra("title", "Lost - P0")
				.putExtra("url", "http://api.tucao.tv/api/down/v9999"));
		Jobs.until(() -> tab.items.size() == 2);
		assertEquals(1, ShadowToast.shownToastCount());
		// Resolves the path that the first vid would have produced and checks that nothing was
		// written there.
		assertFalse(new File(DownloadService.dataDirPath, "../outside").exists());

		// The site knows no hid 9999, so starting that download ends in the download-failure
		// toast.
		row(1).findViewById(R.id.cache_item_download_button).performClick();
		Jobs.until(() -> main.getString(R.string.service_toast_download_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void rowButtonsAndMenuItemsOpenTheirDialogsAndNoOnlyCloses() throws Exception {
		VideoReviewActivity review = openDetails("4003");
		cache(review, 0);
		Jobs.until(() -> tab.items.size() == 1);
		// Playing a part that was never downloaded only asks, and NO closes the dialog.
		row(0).findViewById(R.id.cache_item_play_button).performClick();
		assertEquals(main.getString(R.string.dialog_no_download), dialogMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		String[] items = {main.getString(R.string.cache_list_menuitem_play), main.getString(R.string.cache_list_menuitem_updatedm),
				main.getString(R.string.cache_list_menuitem_delete)};
		int[] messages = {R.string.dialog_no_download, R.string.dialog_update_danmu, R.string.dialog_delete_video};
		// Each context-menu item opens its own dialog, and NO only closes it. The checks after the
		// loop confirm that nothing was downloaded and no index.xml was written.
		for (int i = 0; i < items.length; i++) {
			tab.listView.getOnItemLongClickListener().onItemLongClick(tab.listView, row(0), 0, 0);
			menu(items[i]);
			assertEquals(main.getString(messages[i]), dialogMessage());
			answer(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		}
		Jobs.until(() -> main.getString(R.string.cache_list_no_download).equals(detail(0)));
		assertFalse(new File(DownloadService.dataDirPath + "v4003a/index.xml").exists());
	}

	@Test
	public void adapterShowsEachDownloadState() throws Exception {
		openCacheTab();
		// Each pair goes to CacheItem as total then downloaded bytes. The pair 2048 and 512 gives
		// 512 / 2048 = 25.00%, shown with two decimals, while the negative pairs -2 and -3 select
		// the getting-url and ready states.
		long[][] states = {{0, 0}, {-2, -2}, {-3, -3}, {2048, 512}, {2048, 2048}};
		for (long[] state : states)
			tab.items.add(new CacheItem("t", "v", state[0], state[1]));
		assertEquals(main.getString(R.string.cache_list_no_download), detail(0));
		assertEquals(main.getString(R.string.cache_list_getting_download_url), detail(1));
		assertEquals(main.getString(R.string.cache_list_ready_download), detail(2));
		assertEquals(main.getString(R.string.cache_list_downloading) + " 25.00%", detail(3));
		assertEquals(main.getString(R.string.cache_list_downloaded), detail(4));
	}

	/**
	 * The item has only a title set and is delivered as a context-menu selection, so this works
	 * only because the activity tells its menu items apart by title.
	 */
	void menu(String title) {
		org.robolectric.fakes.RoboMenuItem item = new org.robolectric.fakes.RoboMenuItem();
		item.setTitle(title);
		main.onMenuItemSelected(android.view.Window.FEATURE_CONTEXT_MENU, item);
	}
}
