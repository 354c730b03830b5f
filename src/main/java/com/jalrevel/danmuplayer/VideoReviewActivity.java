/*
 * A detail screen for one video. onCreate sets up the action bar with a spinning progress
 * indicator and the detail views, then requests the video details for the "hid" extra;
 * VideoDetailCallback receives the reply. startVideo opens VideoActivity in online mode for this
 * hid and a given vid, title and part.
 */
package com.jalrevel.danmuplayer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalrevel.danmuplayer.adapter.VideoReviewAdapter;
import com.jalrevel.danmuplayer.util.HttpHelper;
import com.jalrevel.danmuplayer.util.ViewBinder;

public class VideoReviewActivity extends Activity {
	ListView partList;
	VideoReviewAdapter adapter;
	ActionBar actionBar;
	TextView titleText;
	TextView userDetail;
	TextView description;
	TextView playDetail;
	VideoDetail videoDetail;
	String videoTitle;
	ImageView thumb;
	int partIndex = 0;
	String hid = "";
	String vid = "";
	
	ViewBinder itemListener = new VideoListItemListener(this);
	
	private void loadDetail(String vidString)
	{
        HttpHelper apiRequest = new HttpHelper();
        // The detail request is keyed by hid and the app's API key, and the reply goes to
        // VideoDetailCallback.
        apiRequest.get("http://www.tucao.tv/api_v2/view.php?hid=" + vidString + "&apikey=" + AppHelper.apiKey, new VideoDetailCallback(this));
	}
	
	final void startVideo(String vidString, String titleString, int selectedPart)
	{
		// The hid comes from the field set in onCreate, while vid, title and part come from the
		// arguments. The extras match what VideoActivity reads for the "online" play type.
		Intent intent = new Intent(VideoReviewActivity.this, VideoActivity.class);
		intent.putExtra("playType", "online");
		intent.putExtra("hid", hid);
		intent.putExtra("vid", vidString);
		intent.putExtra("titleString", titleString);
		intent.putExtra("partIndex", selectedPart);
		System.out.println("startVideo hid:" + hid + " vid:" + vidString +" titleString:" + titleString + " partIndex:" + selectedPart);
		startActivity(intent);
        
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.video_review_activity);
		/* actionbar stuff */
		actionBar = getActionBar();
		actionBar.setTitle(R.string.video_review_title);
		actionBar.setDisplayHomeAsUpEnabled(true);
		setProgressBarIndeterminateVisibility(true);

		partList = (ListView) findViewById(R.id.video_review_part_list);
		titleText = (TextView) findViewById(R.id.video_review_title_text);
		// This placeholder title stays until the detail arrives.
		titleText.setText(R.string.video_review_getting_detail);
		playDetail = (TextView) findViewById(R.id.video_review_play_detail);
		description = (TextView) findViewById(R.id.video_review_description);
		userDetail = (TextView) findViewById(R.id.video_review_user_detail);
		thumb = (ImageView) findViewById(R.id.video_review_thumb);
		
		/* get video review detail from api_v2 */
		Intent intent = getIntent();
		hid = intent.getStringExtra("hid");
		loadDetail(hid);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The up arrow finishes this activity and returns to the screen that opened it. The
			// super call still runs afterwards.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
    public void onPause() {
     super.onPause();
     StatService.onPause(getApplicationContext());
    }

	@Override
    public void onResume() {
     super.onResume();
     StatService.onResume(getApplicationContext());
    }
}
