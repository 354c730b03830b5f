/*
 * Checks the main screen's flows against the site server that Jobs starts: the weekly list, paged
 * search, the tabs, the details screen, failure toasts, the browser link, the about and update
 * dialogs, the thumbnail cache and unescapeUnicode. Most tests begin with Jobs.startApp, which
 * returns only after the update dialog is showing. They then drive views or listeners directly and
 * poll with Jobs.until for background results. Failure paths are reached by handing parse
 * callbacks bad input directly.
 */
package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevel.danmuplayer.view.SectionView;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrevel.danmuplayer.util.ImageCache;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void weeklyListShowsTheSiteSectionsAndOpensSearchOnAnItem() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		final AnimateListActivity list = (AnimateListActivity) main.fragments.get(1);
		// Waits for all eight children of the list layout, by which time the loading view must be
		// hidden.
		Jobs.until(() -> list.listLayout.getChildCount() == 8);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		SectionView monday = (SectionView) list.listLayout.getChildAt(1);
		assertEquals("星期一", ((TextView) monday.getChildAt(0)).getText().toString());
		// A title plus two item rows gives three children, so child 2 is the second item; its
		// child 1 is the name that follows the thumbnail.
		assertEquals(3, monday.getChildCount());
		LinearLayout second = (LinearLayout) monday.getChildAt(2);
		assertEquals("Spring Days 02", ((TextView) second.getChildAt(1)).getText().toString());

		second.performClick();
		final SearchListActivity search = Jobs.next(main, SearchListActivity.class);
		assertEquals("Spring Days 02", search.keywordsInput.getText().toString());
		Jobs.until(() -> search.adapter != null);
		assertEquals(1, search.results.size());
		assertEquals("4002", search.results.get(0).hid);
		// Calling the listener with state 0, which is SCROLL_STATE_IDLE, directly requests the
		// next page. This search has a single page, so the final-page toast follows.
		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.isLastPage && ShadowToast.shownToastCount() > 0);
		assertEquals(search.getString(R.string.search_result_final_page), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weeklyListThatFailsToLoadShowsTheFailureToast() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		final AnimateListActivity list = (AnimateListActivity) main.fragments.get(1);
		Jobs.until(() -> list.listLayout.getChildCount() == 8);
		// Passing null stands for a page that could not be fetched, and it must produce the
		// failure toast while keeping the loading view hidden.
		new ListParseCallback(new ListLoadTask(list)).onResult(null); // no page to parse
		Jobs.until(() -> list.getString(R.string.main_new_animate_list_load_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, list.loadingView.getVisibility());
	}

	@Test
	public void searchPagesThroughTheResultsAndOpensTheDetails() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		// Searching "s" returns two results on its first page; each dataList entry is a map with
		// title, user and createTime keys.
		shadowOf(main).clickMenuItem(R.id.menu_action_search);
		final SearchListActivity search = Jobs.next(main, SearchListActivity.class);
		search.keywordsInput.setText("s");
		search.searchButton.performClick();
		Jobs.until(() -> search.adapter != null && search.searchButton.isClickable());
		assertEquals(2, search.resultList.getAdapter().getCount());
		assertEquals("Spring Days 01", ((java.util.Map) search.dataList.get(0)).get("title"));
		assertEquals("alice", ((java.util.Map) search.dataList.get(0)).get("user"));
		assertEquals("2026-12-01", ((java.util.Map) search.dataList.get(0)).get("createTime"));

		// The first scroll adds one result, for three in all, with the next-page toast. The second
		// finds nothing more and shows the final-page toast. The rising toast count tells each
		// wait that a new toast has appeared.
		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.results.size() == 3 && ShadowToast.shownToastCount() > 0);
		assertEquals(search.getString(R.string.search_result_next_page_loaded), ShadowToast.getTextOfLatestToast());
		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.isLastPage && ShadowToast.shownToastCount() > 1);
		assertEquals(search.getString(R.string.search_result_final_page), ShadowToast.getTextOfLatestToast());
		assertEquals(3, search.resultList.getAdapter().getCount());

		// Position 2 is the third result, from the second page, so the details intent must carry
		// its hid 4004.
		search.resultList.performItemClick(null, 2, 2);
		assertEquals("4004", shadowOf(search).getNextStartedActivity().getStringExtra("hid"));

		// A new search replaces the earlier results with a single one, and its first scroll
		// already reports the final page.
		search.keywordsInput.setText("Night Train");
		search.searchButton.performClick();
		Jobs.until(() -> search.dataList.size() == 1 && search.searchButton.isClickable());
		search.resultList.performItemClick(null, 0, 0);
		assertEquals("4003", shadowOf(search).getNextStartedActivity().getStringExtra("hid"));
		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.isLastPage && ShadowToast.shownToastCount() > 2);
		assertEquals(search.getString(R.string.search_result_final_page), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tabsFollowTheRadioButtonsAndThePager() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		main.animateRadio.setChecked(true);
		// Checking animateRadio moves the pager to page 1 and unchecks hidRadio.
		assertEquals(1, main.viewPager.getCurrentItem());
		assertFalse(main.hidRadio.isChecked());
		// Idling for a second lets the page scroll run out, and computeScroll then delivers the
		// final scroll position that moves the tab line.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		main.viewPager.computeScroll(); // the frame that draws the end of the page scroll
		RelativeLayout.LayoutParams line = (RelativeLayout.LayoutParams) main.tabLine.getLayoutParams();
		// The tab line is one third of the screen wide and is offset by one third for page 1. For
		// example, a 1080-pixel-wide screen gives 360 for both.
		assertEquals((int) (main.screenWidth / 3), line.leftMargin);
		assertEquals((int) (main.screenWidth / 3), line.width);

		// Paging the other way checks the matching radio button, so the pager and the radio group
		// stay in step in both directions.
		main.viewPager.setCurrentItem(2);
		assertTrue(main.cacheRadio.isChecked());
		assertFalse(main.animateRadio.isChecked());
	}

	@Test
	public void numberTabOpensTheDetailsWhichShowTheVideo() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		// Fragment 0 holds the number input; entering 4001 and pressing start opens that video's
		// details.
		ReviewInputFragment input = (ReviewInputFragment) main.fragments.get(0);
		input.inputText.setText("4001");
		input.startButton.performClick();
		final VideoReviewActivity review = Jobs.next(main, VideoReviewActivity.class);
		Jobs.until(() -> review.adapter != null);
		assertEquals("Spring Days 01", review.titleText.getText().toString());
		assertEquals("UP: alice", review.userDetail.getText().toString());
		// The play count may be any number from 1 up without a leading zero, while the count
		// labelled by video_review_mukio must be 4.
		assertTrue(review.playDetail.getText().toString().matches(
				review.getString(R.string.video_review_play_times) + ":[1-9][0-9]* " + review.getString(R.string.video_review_mukio) + ":4"));
		assertEquals("Spring Days 01 (2026-12-01)", review.description.getText().toString());
		assertEquals(2, review.adapter.getCount());
		View part = review.adapter.getView(1, null, review.partList);
		assertEquals("P1:Episode", ((TextView) part.findViewById(R.id.video_review_item_title)).getText().toString());
		Jobs.until(() -> shows(review.thumb));

		shadowOf(review).clickMenuItem(android.R.id.home);
		assertTrue(review.isFinishing());
	}

	@Test
	public void unknownVideoShowsTheFailureToastAndCloses() throws Exception {
		Jobs.startApp();
		// hid 9999 is unknown to the site, so the details screen shows its failure toast and
		// finishes by itself.
		final VideoReviewActivity review = Robolectric
				.buildActivity(VideoReviewActivity.class, new Intent().putExtra("hid", "9999")).setup().get();
		Jobs.until(() -> review.isFinishing());
		assertEquals(review.getString(R.string.video_review_fail_video_detail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchPageThatFailsToParseShowsTheFailureToast() throws Exception {
		Jobs.startApp();
		SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		// The test expects the parser to reject this search_list block, which should then show the
		// load-failure toast and make the search button clickable again.
		new SearchHtmlCallback(new SearchFetchRunnable(search)).onResult(
				"<div class=search_list><div class=list><div class=pic><a href=/play/h1/><img></a></div>"
				+ "<div class=info><div class=c><ul><li><a>u</a></li></ul></div></div></div></div>");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.search_result_load_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(search.searchButton.isClickable());

		shadowOf(search).clickMenuItem(android.R.id.home);
		assertTrue(search.isFinishing());
	}

	@Test
	public void browserLinkLoadsThePageFollowsLinksAndGoesBack() throws Exception {
		Jobs.startApp();
		String page = "http://www.tucao.tv/list/24/";
		OverLoaderActivity link = Robolectric.buildActivity(OverLoaderActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("cplayer://app/browser?index=" + page))).setup().get();
		ShadowWebView web = shadowOf(link.webView);
		assertEquals(page, web.getLastLoadedUrl());
		// getUrl and the back key below both read this pushed history.
		web.pushEntryToHistory(page); // the pages the web engine has shown
		web.getWebChromeClient().onReceivedTitle(link.webView, "List");
		assertEquals("List", link.actionBar.getTitle().toString());

		// Following a link to a play page and then pressing back returns the web view to the list
		// page without finishing the screen; only home finishes it.
		web.getWebViewClient().shouldOverrideUrlLoading(link.webView, "http://www.tucao.tv/play/h4001/");
		web.pushEntryToHistory("http://www.tucao.tv/play/h4001/");
		assertEquals("http://www.tucao.tv/play/h4001/", link.webView.getUrl());
		// The back key is sent straight to onKeyDown, so the test checks only the activity's own
		// handling of it.
		link.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(page, link.webView.getUrl());
		assertFalse(link.isFinishing());
		shadowOf(link).clickMenuItem(android.R.id.home);
		assertTrue(link.isFinishing());
	}

	@Test
	public void aboutShowsItsDialogWithTheSiteLink() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		shadowOf(main).clickMenuItem(R.id.menu_action_about);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		// The message must carry a URLSpan whose visible text is the same URL it links to.
		assertEquals("关于", shadowOf(about).getTitle().toString());
		Spanned message = (Spanned) shadowOf(about).getMessage();
		URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
		assertEquals("http://www.tucao.tv/", links[0].getURL());
		assertEquals("http://www.tucao.tv/", message.subSequence(message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
	}

	@Test
	public void newerVersionShowsTheUpdateDialogWhoseYesOpensItsUrl() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		// startApp already waited for this dialog from the update check, and its YES button opens
		// the update URL through ACTION_VIEW.
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新版本，要下载吗？", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://updates.example/cplayer.apk", open.getDataString());

		ShadowAlertDialog.reset();
		// After the reset, neither of these version answers nor the error text may bring up a
		// dialog, so the latest dialog stays null.
		main.handler.handleMessage(main.handler.obtainMessage(1, "{\"version\":1,\"url\":\"u\",\"msg\":\"m\"}"));
		main.handler.handleMessage(main.handler.obtainMessage(1, "{\"version\":0,\"url\":\"u\",\"msg\":\"m\"}"));
		main.handler.handleMessage(main.handler.obtainMessage(1, "IOException"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void thumbnailIsDownloadedOnceAndShownFromTheCacheAfterARestart() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		final AnimateListActivity list = (AnimateListActivity) main.fragments.get(1);
		Jobs.until(() -> list.listLayout.getChildCount() == 8);
		// In the section at child 3, child 1 is its first item row, and that row's child 0 is the
		// thumbnail.
		final ImageView thumb = (ImageView) ((LinearLayout) ((SectionView) list.listLayout.getChildAt(3)).getChildAt(1)).getChildAt(0);
		Jobs.until(() -> shows(thumb));
		// A thumbnail loaded over the network ends with tag 2, whereas one loaded from the cache
		// below keeps a null tag.
		assertEquals(2, thumb.getTag());
		String url = "http://www.tucao.tv/thumb/4003.png";
		// The image is saved under cacheDirPath/thumb, and the imgcache index must name its file.
		assertTrue(new File(DownloadService.cacheDirPath + "thumb/4003.png").isFile());
		assertTrue(new String(Files.readAllBytes(new File(DownloadService.cacheDirPath + "imgcache").toPath()), "UTF-8")
				.contains("4003.png"));

		// A fresh ImageCache and a newly created service act as a restart, so the thumbnail can
		// only come from disk.
		Jobs.service.destroy();
		AppHelper.client = new ImageCache();
		Robolectric.buildService(DownloadService.class).create();
		assertTrue(AppHelper.isCached(url));
		ImageView shown = new ImageView(main);
		AppHelper.loadThumb(url, shown);
		assertTrue(shows(shown));
		assertEquals(null, shown.getTag());
	}

	@Test
	public void unescapeUnicodeDecodesWholeEscapesAndKeepsTheRest() {
		assertEquals("天朝 x", AppHelper.unescapeUnicode("\\u5929\\U671d x"));
		assertEquals("a\\u00zzb", AppHelper.unescapeUnicode("a\\u00zzb"));
		assertEquals("end\\u12", AppHelper.unescapeUnicode("end\\u12"));
		assertEquals(null, AppHelper.unescapeUnicode(null));
	}

	/**
	 * Returns true only when the view holds a BitmapDrawable with a non-null bitmap.
	 */
	static boolean shows(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}
}
