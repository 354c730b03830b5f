/*
 * A fragment that lists anime grouped into week sections. onCreateView inflates the layout and
 * keeps the list container and the loading overlay. It then starts a background thread that runs
 * loadRunnable. The handler and the runnables and listeners in the fields each receive this
 * fragment, so they can reach the shared views and item lists.
 */
package com.jalrevel.danmuplayer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalrevel.danmuplayer.util.SizeListener;

import java.util.ArrayList;

public class AnimateListActivity extends Fragment {
	LinearLayout listLayout;
	RelativeLayout loadingView;
	Handler handler = new AnimateListHandler(this);
	/**
	 * There are eight section labels: one for each weekday, starting from Sunday, plus one extra
	 * section.
	 */
	String[] weekdayNames = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "天朝出品"};
	Runnable refreshRunnable = new WeekViewBuilder(this);
	SizeListener listCallback = new AnimeItemClickListener(this);
	ArrayList<AnimeItem> animateItems = new ArrayList<AnimeItem>();
	Runnable loadRunnable = new ListLoadTask(this);
	ArrayList<WeekSection> items;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {

	    View view = inflater.inflate(R.layout.new_animate_activity, null);
		listLayout = (LinearLayout) view.findViewById(R.id.new_animate_list_layout);
		loadingView = (RelativeLayout) view.findViewById(R.id.new_animate_loading);

		// Loading runs off the main thread. Each call to onCreateView starts a new thread, so
		// recreating the view starts another load.
		new Thread(loadRunnable).start();
	    return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	  }

}
