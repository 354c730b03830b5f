/*
 * Parses the fetched list page into AnimeItem objects, appends them to activity.animateItems, and
 * then posts refreshRunnable. Any exception starts a thread running RetryTask, which reports the
 * failure to the activity's handler.
 */
package com.jalrevel.danmuplayer;

import android.os.Message;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.jalrevel.danmuplayer.util.ResultCallback;

class ListParseCallback implements ResultCallback {
	final ListLoadTask listLoadTask;

	ListParseCallback(ListLoadTask llt) {
		listLoadTask = llt;

	}

	@Override
	public void onResult(String result) {
		try {
			// Sends what 0 with arg1 2 before parsing. RetryTask uses what 0 with arg1 1, so the
			// handler tells them apart by arg1.
			Message msg = listLoadTask.activity.handler.obtainMessage(0, 2, 0);
			listLoadTask.activity.handler.sendMessage(msg);

			Document doc = Jsoup.parse(result);

			Elements elements = doc.getElementsByClass("xf_list");
			elements = elements.select("table");
			elements = elements.select("tbody");
			elements = elements.select("td");
			elements = elements.select("ul");

			// Each matched ul is one week column, counted from 0 in document order. An item in the
			// ninth ul gets week 8, and WeekViewBuilder only collects weeks 0 to 7.
			int week = 0;
			for (Element e : elements) {
				Elements listItems = e.select("li");

				for (Element ie : listItems) {
					Elements itemElements = ie.select("a");
					Elements imageElements = ie.select("img");
					Elements titleElements = ie.select("em");

					// With Jsoup, attr on Elements returns the value from the first match that has
					// the attribute, or an empty string. text joins the text of all matched
					// elements.
					String url = itemElements.attr("href");
					String image = imageElements.attr("src");
					String title = titleElements.text();

					AnimeItem item = new AnimeItem(title, week, url, image);

					// Items are appended, never cleared here, so a second successful parse adds to
					// the existing list.
					listLoadTask.activity.animateItems.add(item);
				}
				week++;
			}

			AppHelper.logInfo("load animate list:" + listLoadTask.activity.animateItems.size());

			listLoadTask.activity.handler.post(listLoadTask.activity.refreshRunnable);
		} catch (Exception e) {
			e.printStackTrace();
			new Thread(new RetryTask(this)).start();
		}
	}
}
