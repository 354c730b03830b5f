/*
 * A full-screen player for a cached or an online video, with danmu drawn over it. onCreate binds
 * the views and listeners, then branches on the "playType" extra. For a cached video, it finds the
 * entry in the cache file and plays its file together with the local index.xml. For an online
 * video, it requests the player data for hid and partIndex. Danmu XML is parsed into Danmu items
 * for danmuDrawer, which reads the play position back through getTime. handler drives the
 * progress, sync and control-hiding runnables. Sent danmu are posted to the server and also drawn
 * locally at once.
 */
package com.jalrevel.danmuplayer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalrevel.danmuplayer.util.DanmuDrawerView;
import com.jalrevel.danmuplayer.util.HttpHelper;
import com.jalrevel.danmuplayer.util.Param;
import com.jalrevel.danmuplayer.util.PlayTimer;
import com.jalrevel.danmuplayer.view.Danmu;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class VideoActivity extends Activity implements PlayTimer {
	VideoView videoView;
	MediaController mediaController;
	RelativeLayout playMainLayout;
	RelativeLayout controlsLayout;
	public RelativeLayout danmuLayout;
	RelativeLayout sendPanel;
	SeekBar seekBar;
	ImageView playButton;
	ImageView backButton;
	TextView titleText;
	TextView playTime;
	Button dmHideButton;
	Button danmuShowButton;
	Button danmuSendButton;
	EditText danmuSendEditText;
	DanmuDrawerView danmuDrawer;
	String hid = "";
	String vid = "";
	String titleString = "";
	int partIndex = 0;
	long positionSeconds = 0;
	long lastSeekTime = 0;
	boolean showControls = true;
	boolean isPlaying = true; // playback starts by itself
	boolean danmuVisible = true;
	boolean isOnline = false; // false: local cached video; true: online video, danmu panel shown
	boolean positionInSeconds = false; // position is kept in seconds instead of milliseconds
	
	Handler handler = new VideoHandler(this);
	Runnable progressRunnable = new ProgressTicker(this);
	Runnable syncRunnable = new ProgressUpdater(this);
	Runnable hideControlsRunnable = new ControlsHider(this);
	
	List cacheList = new ArrayList();
	
	/**
	 * Formats seconds as H:MM:SS with unpadded hours. For example, 3725 gives HH 1, mm 2 and ss 5,
	 * so the result is "1:02:05". Minutes and seconds are split into tens and units digits so each
	 * is padded to two places.
	 */
	String formatTime(long total) // total: seconds
	{
		int HH = (int) (total / 3600L);
		int mm = (int) (total % 3600L / 60L);
		int ss = (int) (total % 60L);
		return new StringBuilder().append(HH).append(":").append(mm/10).append(mm%10).append(":").append(ss/10).append(ss%10).toString();
	}
	
	/**
	 * Request the online player data of the current part
	 */
	private void loadDanmu(String vid)
	{
		
        // The reply is handled by VideoUrlCallback along with this vid. The random r parameter
        // makes the URL differ between calls.
        HttpHelper http = new HttpHelper();
        http.get("http://www.tucao.tv/index.php?m=mukio&c=index&a=init&playerID=11-"+hid+"-1-" + partIndex + "&r=" + (new Random()).nextInt(99999999), new VideoUrlCallback(this, vid));
        
	}
	
	/**
	 * Reads the danmu index file line by line into one string, with line breaks dropped, and hands
	 * it to parseDanmu. It then starts playback of uri with a hidden media controller. Playback
	 * comes after the read, so any failure (for example, a missing index file) is only printed and
	 * the video is not started.
	 */
	private void playVideo(String uri, String indexPath)
	{
		String xmlText = "";
		try{
			FileReader fis = new FileReader(indexPath);
			BufferedReader br = new BufferedReader(fis);
			String line = "";
			while((line=br.readLine()) != null){
				System.out.println(xmlText);
				xmlText += line;
			}
			br.close();
			parseDanmu(xmlText);
			videoView.setVideoURI(Uri.parse(uri));
			mediaController = new MediaController(VideoActivity.this);
			videoView.setMediaController(mediaController);
			mediaController.setVisibility(View.GONE);
			videoView.start();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Pulls out every "d" element. Its text is the danmu body, and the first comma-separated field
	 * of its p attribute is its time; for example, p "12.5,1,25" gives 12.5. A d element without p
	 * gets time 0.
	 */
	final void parseDanmu(String xmlText)
	{
		ByteArrayInputStream inputStream = null;
		// Empty or blank text leaves the stream null.
		if (xmlText != null && !xmlText.trim().equals(""))
		{
			inputStream = new ByteArrayInputStream(xmlText.getBytes());
		}
		XmlPullParser parser = Xml.newPullParser();
		
		ArrayList<Danmu> items = new ArrayList<Danmu>();
		try{
		parser.setInput(inputStream, "UTF-8");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			switch(type)
			{
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("d"))
				{
					// the first field of the "p" attribute is the play time
					float playAt = 0;
					int count = parser.getAttributeCount();
					for (int i = 0; i < count; i++)
					{
						if (parser.getAttributeName(i).equals("p"))
						{
							String temp = parser.getAttributeValue(i);
							playAt = Float.parseFloat(temp.split(",")[0]);
						}
					}
					// nextText consumes the element's text and its end tag, so the next event
					// comes after this d element.
					String body = parser.nextText();
					Danmu newItem = new Danmu(body, playAt, false);
					items.add(newItem);
				}
				break;
			}
			type = parser.next();
		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// setDanmu runs even after a parse error. It receives the items read up to that point,
		// possibly none.
		danmuDrawer.setDanmu(items);
	}
	
	final void resetHideTimer()
	{
		// Cancelling before reposting keeps at most one hide pending, so each call pushes the hide
		// to 5 seconds after the latest interaction.
		handler.removeCallbacks(hideControlsRunnable);
		handler.postDelayed(hideControlsRunnable, 5000l);
	}
	
	final void sendDanmu(final String message)
	{
		// Posts the message with the current play time in whole seconds; NoOpCallback receives the
		// reply.
		HttpHelper http = new HttpHelper();
		http.post("http://www.tucao.tv/index.php?m=mukio&c=index&a=post&playerID=11-" + hid + "-1-" + partIndex, new NoOpCallback(this),
				Param.of("color", "16777215"),
				Param.of("user", "test"),
				Param.of("message", message),
				Param.of("stime", getPlayTimeMillis() / 1000 + ""),
				Param.of("size", "25"),
				Param.of("mode", "1"),
				Param.of("cid", "11-" + hid + "-" + partIndex)
			);
		// The message is drawn locally at once, without waiting for the server. Its flag is true,
		// unlike danmu parsed from XML, which are created with false.
		danmuDrawer.addDanmu(message, getPlayTimeMillis() / 1000, true);
	}
	
	/**
	 * 加载视频列表
	 */
	private void loadCacheList()
	{
		// A missing or unreadable file is only printed, and cacheList keeps whatever was read
		// before the failure.
		try{
			File file = new File(DownloadService.cacheFilePath);
			FileReader fReader = new FileReader(file);
			BufferedReader bReader = new BufferedReader(fReader);
			
			String line = ""; // holds current json string
			
			// Each line of the cache file is one JSON object. A line with bad JSON or a missing
			// key is skipped.
			while ((line = bReader.readLine()) != null)
			{
				// read all line in file and parse them to json
				try{
					JSONObject jsonItem = new JSONObject(line);
					String vid = jsonItem.getString("vid");
					String hid = jsonItem.getString("hid");
					int partIndex = jsonItem.getInt("partIndex");
					String title = jsonItem.getString("title");
					String videoUrl = jsonItem.getString("url");
					String hidPath = jsonItem.getString("path");
					String fileName = jsonItem.getString("fileName");
					long size = jsonItem.getLong("size");
					long sizep = jsonItem.getLong("sizep");
					// Entries keep their saved byte counts, and the video file name is stored as
					// extra info; playback uses it to find the file.
					cacheList.add(new DownloadItem(title, videoUrl, hid, partIndex, vid, hidPath, size, sizep).setExtraInfo(fileName));
						}
						catch (JSONException e)
						{
							e.printStackTrace();
				}
			}
			bReader.close();
			fReader.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public long getPlayTimeMillis()
	{
		// In millisecond mode, the position is read fresh from the video view on every call. In
		// seconds mode, the stored positionSeconds is scaled by 1000; for example, 42 gives 42000.
		if (!positionInSeconds)
		{
			positionSeconds = videoView.getCurrentPosition();
		}
		return positionInSeconds ? positionSeconds * 1000 : positionSeconds;
	}

	/**
	 * danmuDrawer gets this activity as its timer, so drawn danmu follow this position.
	 */
	@Override
	public long getTime() {
		return getPlayTimeMillis();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_activity);
		playMainLayout = (RelativeLayout) findViewById(R.id.va_play_main_layout);
		playMainLayout.setOnClickListener(new ControlsToggleListener(this));
		danmuLayout = (RelativeLayout) findViewById(R.id.va_danmu_layout);
		backButton = (ImageView) findViewById(R.id.va_back_button);
		backButton.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		titleText = (TextView) findViewById(R.id.va_title_text);
		backButton.setOnClickListener(new FinishClickListener(this));
		dmHideButton = (Button) findViewById(R.id.va_dm_hide_button);
		dmHideButton.setOnClickListener(new DanmuToggleListener(this));
		danmuShowButton = (Button) findViewById(R.id.va_danmu_show_button);
		danmuShowButton.setOnClickListener(new PanelToggleListener(this));
		
		sendPanel = (RelativeLayout) findViewById(R.id.va_danmu_send_layout);
		danmuSendEditText = (EditText) findViewById(R.id.va_danmu_send_edit_text);
		danmuSendButton = (Button) findViewById(R.id.va_danmu_send_button);
		danmuSendButton.setOnClickListener(new SendDanmuListener(this));
		
		controlsLayout = (RelativeLayout) findViewById(R.id.va_play_controler_layout);
		controlsLayout.setVisibility(View.GONE);
		seekBar = (SeekBar) findViewById(R.id.va_play_seekbar);
		playButton = (ImageView) findViewById(R.id.va_play_button);
		playTime = (TextView) findViewById(R.id.va_play_time);
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
		// The video view and the danmu drawer are set up only when Vitamio initializes
		// successfully.
		if (Vitamio.initialize(this)){
		videoView = (VideoView) findViewById(R.id.va_vitamio);
		danmuDrawer = (DanmuDrawerView) findViewById(R.id.va_danmu_drawer);
		danmuDrawer.setTimer(this);
		videoView.setOnSeekCompleteListener(new SeekCompleteListener(this));
		videoView.setOnClickListener(new NoOpClickListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		}
		
		/* pass the screen size to the danmu drawer */
		DisplayMetrics dm = new DisplayMetrics();
		// The screen's pixel width and height are passed to the danmu drawer through setTextSize.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		danmuDrawer.setTextSize(width, height);
		
		Intent intent = getIntent();
		String playType = intent.getStringExtra("playType");
		// playType must be "local" or "online"; any other value loads nothing.
		if (playType.equals("local"))
		{
			vid = intent.getStringExtra("vid");
			// The cache file is read fresh and searched for the first entry with this vid. If
			// nothing matches, nothing plays.
			loadCacheList();
			for(Iterator iterator=cacheList.iterator();iterator.hasNext();)
			{
				DownloadItem currentItem = (DownloadItem) iterator.next();
				if (currentItem.vid.equals(vid))
				{
					titleText.setText(currentItem.title);
					// A cached video lives in the directory savePath followed by vid. The video
					// file (extraInfo) sits next to index.xml, which holds the danmu.
					String fileDir = currentItem.savePath + vid;
					playVideo(fileDir+"/"+currentItem.extraInfo, fileDir+"/index.xml");
					break;
				}
			}
        }
		else if (playType.equals("online"))
		{
        	// Online playback requests player data for this hid and part, and the vid is passed on
        	// to the callback.
        	isOnline = true;
        	// load online video
        	hid = intent.getStringExtra("hid");
        	vid = intent.getStringExtra("vid");
        	titleString = intent.getStringExtra("titleString");
        	titleText.setText(titleString);
	        partIndex = intent.getIntExtra("partIndex", 0);
	        loadDanmu(vid);
        }
        
        // The danmu send panel toggle is offered only for online videos.
        if (!isOnline)
        {
        	danmuShowButton.setVisibility(View.GONE);
        }
        
        // The analytics event carries the shown title, which is empty for a local vid that was not
        // found in the cache.
        StatService.onEvent(getApplicationContext(), "1", titleText.getText().toString(), 1);
        // The progress ticker is started here only in seconds mode.
        if (positionInSeconds)
		{
			handler.post(progressRunnable); 
		}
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
	
	@Override
	protected void onStop() {
		super.onStop();
		// finishAll is called on the drawer whenever the activity stops, so danmu drawing ends
		// when the activity leaves the screen.
		danmuDrawer.finishAll();
	}
}
