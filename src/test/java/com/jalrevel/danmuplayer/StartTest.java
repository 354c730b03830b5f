/*
 * Robolectric tests that start the app through Jobs.startApp and check its first state. They cover
 * the main activity's three fragments and checked radio button, the cache folder on disk, the
 * weekly list that fills in after start-up, and a DownloadService that answers a status ping by
 * broadcast with an empty status list.
 */
package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsThreeTabsStartsTheServiceAndLoadsTheWeeklyList() throws Exception {
		MainFragmentActivity activity = Jobs.startApp();
		assertTrue(activity.fragments.get(0) instanceof ReviewInputFragment);
		assertTrue(activity.fragments.get(2) instanceof CacheTabFragment);
		assertTrue(activity.hidRadio.isChecked());
		assertTrue(new File(DownloadService.cacheDirPath).isDirectory());

		final AnimateListActivity list = (AnimateListActivity) activity.fragments.get(1);
		// The list fills in after start-up, so the test waits until its layout holds 8 children
		// before checking that the loading view has been hidden.
		Jobs.until(() -> list.listLayout.getChildCount() == 8);
		assertEquals(View.GONE, list.loadingView.getVisibility());
		assertEquals(2, list.items.get(1).items.size());
	}

	@Test
	public void serviceAnswersAStatusPing() throws Exception {
		Jobs.startApp();
		final List<Intent> replies = new ArrayList<Intent>();
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				replies.add(intent);
			}
		}, new IntentFilter(DownloadService.pongAction));
		// The ping names the wanted reply in its "action" extra, and the reply is expected to
		// carry the same action back.
		app.sendBroadcast(new Intent(DownloadService.pingAction).putExtra("action", DownloadService.getStatusAction));
		// Broadcasts are delivered on the paused main looper, so idling it runs the service's
		// receiver and then this receiver before the asserts read replies.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DownloadService.getStatusAction, replies.get(0).getStringExtra("action"));
		// Both the extra and the JSON key are spelled "statue"; right after start-up the array is
		// expected to be empty.
		assertEquals("{\"statue\":[]}", replies.get(0).getStringExtra("statue"));
	}
}
