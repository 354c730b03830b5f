/*
 * Hosts the app's three main tabs in a ViewPager, with radio buttons and a sliding indicator line
 * acting as the tab bar. onCreate installs a 10 MiB HTTP response cache and builds the fragment
 * list in tab order. It sizes the indicator to a third of the screen width and wires the pager and
 * radio buttons to listener objects that each receive the activity. It then starts DownloadService
 * unless an instance is running, and sends an update-check request whose reply goes to an
 * ActivityMessageForwarder. The options menu opens search or an about dialog, and onDestroy
 * flushes the installed cache.
 */
package com.jalrevel.danmuplayer;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevel.danmuplayer.adapter.VideoPagerAdapter;
import com.jalrevel.danmuplayer.util.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainFragmentActivity extends FragmentActivity {
	/**
	 * Insertion order in onCreate sets the page positions.
	 */
	public List fragments = new ArrayList();
	ViewPager viewPager;
	RadioButton hidRadio;
	RadioButton animateRadio;
	RadioButton cacheRadio;
	ActionBar actionBar;
	
	View tabLine;
	/**
	 * In pixels. It is kept as a float so the division by three is done before the int cast.
	 */
	float screenWidth;
	
	Handler handler;
	
	public MainFragmentActivity()	{
		super();
		// Created at construction, so it exists before any callback that uses it.
		handler = new UpdateCheckHandler(this);
	}
	
	/**
	 * Matches on the fully qualified class name as a string literal, which must be updated if
	 * DownloadService is renamed or moved.
	 */
	private boolean isDownloadServiceRunning() {
		ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service :
			manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.jalrevel.danmuplayer.DownloadService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m_main_fragment);
		actionBar = getActionBar();
		actionBar.show();
		File httpCacheDir = new File(getCacheDir(), "http");
		try {
			// 10 * 1024 * 1024 = 10,485,760 bytes. If install fails, the error is only printed and
			// the app runs without a response cache.
			HttpResponseCache.install(httpCacheDir, 10 * 1024 * 1024);
		} catch (IOException e) {
			e.printStackTrace();
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		fragments.add(new ReviewInputFragment());
		fragments.add(new AnimateListActivity());
		fragments.add(new CacheTabFragment());
		
		
		tabLine = findViewById(R.id.id_tab_line);

		RelativeLayout.LayoutParams lp =
				(RelativeLayout.LayoutParams) tabLine.getLayoutParams();
		// For example, a 1080-pixel-wide screen gives a 360-pixel line, one tab's width.
		lp.width = (int) (screenWidth / 3);
		tabLine.setLayoutParams(lp);
		
		
		viewPager = (ViewPager) this.findViewById(R.id.viewPager);
		// The adapter gets both the pager and the fragment list, and no reference to it is kept
		// here.
		new VideoPagerAdapter(getSupportFragmentManager(), viewPager, fragments)
		.setPageChangeListener(new MainPageChangeListener(this));

		hidRadio = (RadioButton)findViewById(R.id.main_radio_hid_button);
		hidRadio.setOnCheckedChangeListener(new ShowTabZeroListener(this));

		animateRadio = (RadioButton)findViewById(R.id.main_radio_animate_button);
		animateRadio.setOnCheckedChangeListener(new ShowTabOneListener(this));

		cacheRadio = (RadioButton)findViewById(R.id.main_radio_cache_button);
		cacheRadio.setOnCheckedChangeListener(new ShowTabTwoListener(this));

		boolean serviceStatus = isDownloadServiceRunning();
		// Starting only when no instance is found keeps the service from being launched again on
		// every activity creation.
		if (!serviceStatus) {
			Intent serviceLaunchIntent = new Intent(getApplicationContext(), DownloadService.class);
			startService(serviceLaunchIntent);
		}
		
		HttpHelper httpHelper = new HttpHelper();
		String updateUrl = "http://updates.example/cplayer.php?a=update";
		// The request is asynchronous; its result is handed to the forwarder, which holds this
		// activity.
		httpHelper.get(updateUrl, new ActivityMessageForwarder(this));	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HttpResponseCache cache = HttpResponseCache.getInstalled();
		if (cache != null) {
			cache.flush();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ones neither branch handles.
		if (item.getItemId() == R.id.menu_action_search) {
			Intent intent = new Intent(getApplicationContext(), SearchListActivity.class);
			startActivity(intent);
		}
		else if (item.getItemId() == R.id.menu_action_about)			{
			String aboutWords = "资源来自吐槽网（http://www.tucao.tv/）\n张三制作，有什么问题欢迎在tucao吧的发布贴反馈。";
			SpannableString s = new SpannableString(aboutWords);
			// Characters 8 to 28 are the 20-character web address inside the full-width
			// parentheses, so only that text becomes a link.
			s.setSpan(new URLSpan("http://www.tucao.tv/"), 8, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("关于")
				.setMessage(s)
				.setPositiveButton("ok", new DismissDialogClickListener(this))
				.create();
			dialog.show();
			((TextView)dialog.findViewById(android.R.id.message))
				.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return true;
	}

}
