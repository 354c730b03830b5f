package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevel.danmuplayer.view.SectionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void weeklyListShowsTheSiteSectionsAndOpensSearchOnAnItem() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		final AnimateListActivity list = (AnimateListActivity) main.fragments.get(1);
		Jobs.until(() -> list.listLayout.getChildCount() == 8);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		SectionView monday = (SectionView) list.listLayout.getChildAt(1);
		assertEquals("星期一", ((TextView) monday.getChildAt(0)).getText().toString());
		assertEquals(3, monday.getChildCount());
		LinearLayout second = (LinearLayout) monday.getChildAt(2);
		assertEquals("Spring Days 02", ((TextView) second.getChildAt(1)).getText().toString());

		second.performClick();
		final SearchListActivity search = Jobs.next(main, SearchListActivity.class);
		assertEquals("Spring Days 02", search.keywordsInput.getText().toString());
		Jobs.until(() -> search.adapter != null);
		assertEquals(1, search.results.size());
		assertEquals("4002", search.results.get(0).hid);
	}

	@Test
	public void searchPagesThroughTheResultsAndOpensTheDetails() throws Exception {
		MainFragmentActivity main = Jobs.startApp();
		shadowOf(main).clickMenuItem(R.id.menu_action_search);
		final SearchListActivity search = Jobs.next(main, SearchListActivity.class);
		search.keywordsInput.setText("s");
		search.searchButton.performClick();
		Jobs.until(() -> search.adapter != null && search.searchButton.isClickable());
		assertEquals(2, search.resultList.getAdapter().getCount());
		assertEquals("Spring Days 01", ((java.util.Map) search.dataList.get(0)).get("title"));
		assertEquals("alice", ((java.util.Map) search.dataList.get(0)).get("user"));
		assertEquals("2026-12-01", ((java.util.Map) search.dataList.get(0)).get("createTime"));

		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.results.size() == 3 && ShadowToast.shownToastCount() > 0);
		assertEquals(search.getString(R.string.search_result_next_page_loaded), ShadowToast.getTextOfLatestToast());
		new SearchScrollListener(search).onScrollStateChanged(search.resultList, 0);
		Jobs.until(() -> search.isLastPage && ShadowToast.shownToastCount() > 1);
		assertEquals(search.getString(R.string.search_result_final_page), ShadowToast.getTextOfLatestToast());
		assertEquals(3, search.resultList.getAdapter().getCount());

		search.resultList.performItemClick(null, 2, 2);
		assertEquals("4004", shadowOf(search).getNextStartedActivity().getStringExtra("hid"));
	}
}
