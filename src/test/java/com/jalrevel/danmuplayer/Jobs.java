package com.jalrevel.danmuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalrevel.danmuplayer.util.ImageCache;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.SiteServer;

/** Starts the app as its host does, with the stand-in site, and waits for its background work. */
final class Jobs {
	static ServiceController<DownloadService> service;

	static void startSite() throws Exception {
		SiteServer.start("stubs/site.txt");
	}

	/** The launcher activity, and the download service it starts, created as the host would. */
	static MainFragmentActivity startApp() throws Exception {
		startSite();
		AppHelper.client = new ImageCache(); // a new process holds no thumbnails in memory
		ActivityController<MainFragmentActivity> activity = Robolectric.buildActivity(MainFragmentActivity.class).create();
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		Jobs.service = Robolectric.buildService(DownloadService.class, service).create();
		activity.start().postCreate(null).resume().visible();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null); // the update check's answer
		return activity.get();
	}

	/** Runs the main looper until the condition holds, as the app's threads finish their work. */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The activity that the given one started last, created from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
