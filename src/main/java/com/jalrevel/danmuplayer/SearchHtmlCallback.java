/*
 * Parses a search result page with Jsoup into results and dataList, one entry per div.list inside
 * the search_list class. Page 1 clears both lists first, and later pages append. An empty page
 * sets isLastPage. A failure sends a what 0, arg1 1 message. The update runnable is posted
 * afterwards in every case.
 */
package com.jalrevel.danmuplayer;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.jalrevel.danmuplayer.util.ResultCallback;

/**
 * 搜索结果html变化回调
 */
class SearchHtmlCallback implements ResultCallback {
	final SearchFetchRunnable fetcher;

	SearchHtmlCallback(SearchFetchRunnable fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public void onResult(String html) {
		this.fetcher.activity.isLoading = true;
		AppHelper.logInfo("read html dom:" + this.fetcher.activity.searchUrl);
		try {
			if (this.fetcher.activity.page <= 1) this.fetcher.activity.dataList.clear();
			if (this.fetcher.activity.page <= 1) this.fetcher.activity.results.clear();
			AppHelper.logInfo("searchUrl:" + this.fetcher.activity.searchUrl);
			AppHelper.logInfo("html:" + html);
			Document document = Jsoup.parse(html);
			Elements items = document.getElementsByClass("search_list").select("div.list");
			if (items.size() == 0) this.fetcher.activity.isLastPage = true;
			for (Element item : items) {
				String href = item.select("div").select("a").attr("href");
				// The hid is the text between the last h and the last slash of the link; e.g. a
				// link ending /h4070123/ gives 4070123.
				String hid = href.substring(href.lastIndexOf("h") + 1, href.lastIndexOf("/"));
				String thumbUrl = item.select("div.pic").select("a").select("img").attr("src");
				String title = item.select("div.pic").select("a").select("img").attr("alt");
				Elements infoItems = item.select("div.info").select("div.c").select("ul").select("li");
				String user = infoItems.select("a").text();
				// Needs at least two li elements. Otherwise get(1) throws, which keeps the rows
				// added so far and reports a load failure.
				String createTime = infoItems.get(1).text();
				AppHelper.logInfo("thumbUrl:" + thumbUrl + " titleName:" + title);
				// results and dataList get entries in the same order, so a list position indexes
				// both.
				this.fetcher.activity.results.add(new SearchResult(this.fetcher.activity, hid, thumbUrl, title, user));
				HashMap<String, String> row = new  HashMap();
				row.put("title", title);
				row.put("thumb", thumbUrl);
				row.put("user", user);
				row.put("createTime", createTime);
				this.fetcher.activity.dataList.add(row);
			}
			AppHelper.logInfo("dom has read");
		} catch (Exception e) {
			e.printStackTrace();
			this.fetcher.activity.handler.sendMessage(this.fetcher.activity.handler.obtainMessage(0, 1, 0));
		}
		this.fetcher.activity.handler.post(this.fetcher.activity.updateRunnable);
		this.fetcher.activity.isLoading = false;
	}
}
