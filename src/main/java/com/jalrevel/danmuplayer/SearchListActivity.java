/*
 * Shows paged search results from the video site. The constructor sets the starting state and
 * creates the handler and runnables, and onCreate binds the views and listeners. With type "url",
 * the list URL comes from the intent's relative url; any other type with a keyword builds a
 * search-query URL. In both cases page becomes 1 and loadRunnable runs on a new thread while the
 * title-bar spinner shows; with no type extra, nothing is fetched. Loading state, page number and
 * last-page flag are package-visible fields that the helper objects, each built with the activity,
 * can reach.
 */
package com.jalrevel.danmuplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalrevel.danmuplayer.adapter.SearchResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchListActivity extends Activity {
	ListView resultList;
	EditText keywordsInput;
	Button searchButton;
	RelativeLayout loadingView;
	ActionBar actionBar;
	SearchResultAdapter adapter;
	
	String baseUrl;
	String searchUrl;
	
	ArrayList<SearchResult> results;
	List dataList;
	/**
	 * Nothing is loading, no last page has been seen, and page 0 means no page has been requested
	 * yet.
	 */
	boolean isLoading;
	boolean isLastPage;
	int page;
	
	Handler handler;
	Runnable loadRunnable;
	Runnable updateRunnable;
	
	public SearchListActivity()	{
		super();
		
		baseUrl = "http://www.tucao.tv";
		searchUrl = "";
		
		results = new ArrayList();
		dataList = new ArrayList();
		isLoading = false;
		isLastPage = false;
		page = 0;
		
		// All three helpers get the activity at construction, before any view exists.
		handler = new SearchResultHandler(this);
		loadRunnable = new SearchFetchRunnable(this);
		updateRunnable = new SearchUpdateRunnable(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.search_activity);

		actionBar = getActionBar();
		actionBar.setTitle(R.string.search_title);
		actionBar.setDisplayHomeAsUpEnabled(true);

		resultList = (ListView)this.findViewById(R.id.search_result_list);

		keywordsInput = (EditText)this.findViewById(R.id.search_keywords_text);
		searchButton = (Button)this.findViewById(R.id.search_keywords_button);
		searchButton.setOnClickListener(new SearchClickListener(this));

		loadingView = (RelativeLayout)this.findViewById(R.id.search_result_loading);
		// Hidden at first; the title-bar spinner is the indicator during the first load.
		loadingView.setVisibility(View.GONE);

		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		resultList.setOnScrollListener(new SearchScrollListener(this));

		Intent intent = getIntent();
		String from = intent.getStringExtra("type");
		if (from != null) {
			if (from.equals("url")) {
				page = 1;
				// baseUrl has no trailing slash, so the url extra is expected to start with one.
				searchUrl = baseUrl + intent.getStringExtra("url");
				keywordsInput.setText(intent.getStringExtra("name"));
				Thread thread = new Thread(loadRunnable);
				thread.start();
				setProgressBarIndeterminateVisibility(true);
			}
			else {
				String keywords = intent.getStringExtra("keyword");
				if (keywords != null) {
					page = 1;
					// The keywords are appended as they are, as the q parameter.
					searchUrl = "http://www.tucao.tv/index.php?m=search&c=index&a=init2&catid=&time=&order=&username=&tag=&q="
							+ keywords;
					Thread thread = new Thread(loadRunnable);
					thread.start();

					setProgressBarIndeterminateVisibility(true);
				}
				else {
					// No keyword: the spinner stays off and no fetch starts.
					setProgressBarIndeterminateVisibility(false);
				}
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// Reached for every item, including home after finish, so super's result is what is
		// returned.
		return super.onOptionsItemSelected(item);
	}

}
