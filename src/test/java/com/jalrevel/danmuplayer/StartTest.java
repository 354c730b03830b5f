package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsThreeTabsAndStartsTheDownloadService() {
		MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
		assertEquals(3, activity.fragments.size());
		assertTrue(activity.fragments.get(0) instanceof ReviewInputFragment);
		assertTrue(activity.fragments.get(1) instanceof AnimateListActivity);
		assertTrue(activity.fragments.get(2) instanceof CacheTabFragment);
		assertNotNull(((Fragment) activity.fragments.get(0)).getView().findViewById(R.id.in_hid_input_text));
		assertTrue(activity.hidRadio.isChecked());

		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void serviceMakesItsFoldersAndAnswersAStatusPing() {
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		assertTrue(new File(DownloadService.cacheDirPath).isDirectory());

		final List<Intent> replies = new ArrayList<Intent>();
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter(DownloadService.pongAction));
		app.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.getStatusAction));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, replies.size());
		assertEquals("{\"statue\":[]}", replies.get(0).getStringExtra("statue"));
	}
}
