/*
 * Exercises VideoActivity: online and local playback, loading and sending danmu, the controls and
 * the play link. playOnline opens the details screen for a hid, taps one part's play button and
 * builds the player from the intent that was started. danmus reads the overlay's list through
 * DanmuDrawerViewTest. siteDanmu fetches a part's danmu XML back from the site server, which lets
 * a test confirm that a sent comment reached the right part.
 */
package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalrevel.danmuplayer.view.Danmu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	/** The player as the details screen starts it for the given part. */
	static VideoActivity playOnline(String hid, int part) throws Exception {
		Jobs.startApp();
		final VideoReviewActivity review = Robolectric
				.buildActivity(VideoReviewActivity.class, new Intent().putExtra("hid", hid)).setup().get();
		Jobs.until(() -> review.adapter != null);
		// Taps the play button of the given part, and Jobs.next then builds the player from the
		// intent the details screen started.
		review.adapter.getView(part, null, review.partList).findViewById(R.id.video_review_item_play).performClick();
		return Jobs.next(review, VideoActivity.class);
	}

	@Test
	public void onlinePartPlaysWithItsDanmuAndTheControlsFollowThePlayClock() throws Exception {
		final VideoActivity player = playOnline("4001", 0);
		assertEquals("Spring Days 01 - P0", player.titleText.getText().toString());
		final ShadowVideoView video = shadowOf(player.videoView);
		// The video URI is set only once the part's video URL lookup has finished, so the test
		// waits for it.
		Jobs.until(() -> video.getVideoURIString() != null);
		assertEquals("http://api.tucao.tv/api/down/v4001a", video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(3, danmus(player).size());
		assertEquals("hello spring", danmus(player).get(1).text);
		assertEquals(1.5f, danmus(player).get(1).time, 0);

		// A 90000 ms duration and the prepared callback set the seek bar maximum. After a seek to
		// 12000 and 600 ms of looper time, the clock shows h:mm:ss of position over duration: 12 s
		// and 90 s give 0:00:12 / 0:01:30.
		video.setDuration(90000);
		video.getOnPreparedListener().onPrepared(null);
		player.videoView.seekTo(12000);
		ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(90000, player.seekBar.getMax());
		assertEquals(12000, player.seekBar.getProgress());
		assertEquals("0:00:12 / 0:01:30", player.playTime.getText().toString());
		// Within 500 ms of looper time the text follows the new position, so the clock must
		// refresh at least that often.
		player.videoView.seekTo(13000);
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("0:00:13 / 0:01:30", player.playTime.getText().toString());
	}

	@Test
	public void playLinkOpensThePlayerOnThatPart() throws Exception {
		Jobs.startApp();
		final OverLoaderActivity link = Robolectric.buildActivity(OverLoaderActivity.class,
				new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cplayer://app/play?hid=4001&part=1"))).setup().get();
		// The link screen starts the player for part 1 and then finishes, so the intent it started
		// carries online, the hid, part 1's vid and partIndex 1.
		Jobs.until(() -> link.isFinishing());
		Intent play = shadowOf(link).getNextStartedActivity();
		assertEquals("online", play.getStringExtra("playType"));
		assertEquals("4001", play.getStringExtra("hid"));
		assertEquals("v4001b", play.getStringExtra("vid"));
		assertEquals(1, play.getIntExtra("partIndex", -1));
	}

	@Test
	public void controlsPauseSeekHideDanmuSendAndClose() throws Exception {
		final VideoActivity player = playOnline("4002", 1);
		final ShadowVideoView video = shadowOf(player.videoView);
		Jobs.until(() -> video.getVideoURIString() != null);

		// The controls start hidden, a tap on the play area shows them, and five seconds of looper
		// time hide them again.
		assertEquals(View.GONE, player.controlsLayout.getVisibility());
		player.playMainLayout.performClick();
		assertEquals(View.VISIBLE, player.controlsLayout.getVisibility());
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.GONE, player.controlsLayout.getVisibility());

		// Each tap toggles between pause and start, and the button's icon changes to match.
		player.playButton.performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(R.drawable.play_light, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
		player.playButton.performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(R.drawable.pause_light, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());

		// Ending a drag seeks the video to the bar's progress of 20000 ms, and after the jump the
		// first danmu is marked finished.
		player.seekBar.setMax(60000);
		player.seekBar.setProgress(20000);
		shadowOf(player.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(player.seekBar);
		assertEquals(20000, player.videoView.getCurrentPosition());
		assertTrue(danmus(player).get(0).finished);

		// Hiding makes the overlay INVISIBLE rather than GONE and changes the button's label to
		// the show text; a second tap restores both.
		player.dmHideButton.performClick();
		assertEquals(View.INVISIBLE, player.danmuDrawer.getVisibility());
		assertEquals(player.getString(R.string.video_danmu_show), player.dmHideButton.getText().toString());
		player.dmHideButton.performClick();
		assertEquals(View.VISIBLE, player.danmuDrawer.getVisibility());
		assertEquals(player.getString(R.string.video_danmu_hide), player.dmHideButton.getText().toString());

		// A sent comment closes the panel and is added locally as fromMe at the current position
		// of 20 s.
		player.danmuShowButton.performClick();
		assertEquals(View.VISIBLE, player.sendPanel.getVisibility());
		player.danmuSendEditText.setText("nice shot");
		player.danmuSendButton.performClick();
		assertEquals(View.GONE, player.sendPanel.getVisibility());
		Danmu mine = danmus(player).get(danmus(player).size() - 1);
		assertEquals("nice shot", mine.text);
		assertTrue(mine.fromMe);
		assertEquals(20f, mine.time, 0);
		// The comment is posted only for part 1, so the site's danmu for part 0 must not contain
		// it.
		Jobs.until(() -> siteDanmu("4002", 1).contains("<d p=\"20,1,25,16777215\">nice shot</d>"));
		assertFalse(siteDanmu("4002", 0).contains("nice shot"));

		player.backButton.performClick();
		assertTrue(player.isFinishing());
	}

	@Test
	public void finishedDownloadPlaysFromItsFolderWithItsDanmu() throws Exception {
		Jobs.startApp();
		final DownloadService service = Jobs.service.get();
		// Queues part 0 and then starts it by broadcast, then waits until its listener is cleared
		// and all 1024 bytes have arrived.
		service.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.newDownloadAction)
				.putExtra("vid", "v4005a").putExtra("hid", "4005").putExtra("partIndex", 0).putExtra("title", "天朝故事 - P0")
				.putExtra("url", "http://api.tucao.tv/api/down/v4005a"));
		Jobs.until(() -> service.downloads.size() == 1);
		service.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.startDownloadAction)
				.putExtra("vid", "v4005a"));
		final DownloadItem item = (DownloadItem) service.downloads.get(0);
		Jobs.until(() -> item.listener == null && item.downloadedBytes == 1024);

		// With playType local and only a vid, the title, the file path and the danmu all come from
		// the finished download, and the send button is hidden.
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class,
				new Intent().putExtra("playType", "local").putExtra("vid", "v4005a")).setup().get();
		assertEquals("天朝故事 - P0", player.titleText.getText().toString());
		assertEquals(DownloadService.dataDirPath + "v4005a/天朝故事 - P0.mp4", shadowOf(player.videoView).getVideoURIString());
		assertEquals("好看", danmus(player).get(0).text);
		assertEquals(View.GONE, player.danmuShowButton.getVisibility());
	}

	@Test
	public void danmuThatIsNotXmlLeavesTheOverlayEmptyAndTheVideoPlays() throws Exception {
		Jobs.startApp();
		VideoActivity player = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("playType", "online")
				.putExtra("hid", "4003").putExtra("vid", "v4003a").putExtra("titleString", "Night Train - P0")).setup().get();
		// The callback receives the error text in place of danmu XML, which leaves the overlay
		// empty while the video still starts.
		new VideoUrlCallback(player, "v4003a").onResult("IOException");
		assertTrue(danmus(player).isEmpty());
		assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());

		// Two of the four entries are kept: the first at 4.5 s and another at time 0.
		player.parseDanmu("<i><d p=\"4.5,1\">a</d><d>b</d><d p=\"x\">c</d><d p=\"9\">d</d></i>");
		assertEquals(2, danmus(player).size());
		assertEquals(4.5f, danmus(player).get(0).time, 0);
		assertEquals(0f, danmus(player).get(1).time, 0);
		// formatTime takes seconds, for example 3725 = 1 h 2 min 5 s, which gives 1:02:05.
		assertEquals("1:02:05", player.formatTime(3725));
		assertEquals("0:00:00", player.formatTime(0));
	}

	@SuppressWarnings("unchecked")
	static ArrayList<Danmu> danmus(VideoActivity player) {
		return com.jalrevel.danmuplayer.util.DanmuDrawerViewTest.danmus(player.danmuDrawer);
	}

	static String siteDanmu(String hid, int part) throws Exception {
		// playerID joins the hid and the part, for example hid 4002 and part 1 give 11-4002-1-1.
		URL url = new URL("http://www.tucao.tv/index.php?m=mukio&c=index&a=init&playerID=11-" + hid + "-1-" + part + "&r=1");
		try (InputStream in = url.openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
