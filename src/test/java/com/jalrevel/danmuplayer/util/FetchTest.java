/*
 * Tests HttpHelper, IndexSaver with DanmuLoader, and ImageCache against a local HttpServer that
 * serve starts on a free port. Callbacks are run through the main looper, so await idles it in
 * small steps while the server thread answers, and each callback's string lands in results.
 * stopSite stops the server after every test, so each test has to call serve before it ends.
 */
package com.jalrevel.danmuplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import com.jalrevel.danmuplayer.DownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Replies that the app's requests get from a site, and what it makes of them. */
@RunWith(RobolectricTestRunner.class)
public class FetchTest {
	/**
	 * Set by serve and stopped by stopSite after each test.
	 */
	HttpServer server;
	final ArrayList<String> results = new ArrayList<String>();

	/** A site that answers every path with this status, content type and body; returns its URL. */
	String serve(final int status, final String type, final String body) throws Exception {
		// Port 0 lets the system pick a free port; the chosen port is read back from getAddress to
		// build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", type);
			// The length sent is the UTF-8 byte count, not the character count: "好看" goes out as 6
			// bytes.
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopSite() {
		server.stop(0);
	}

	/** Runs the main looper until this many results have come back. */
	void await(int count) throws Exception {
		// Each round moves the looper's clock on by 50 ms and sleeps 20 ms of real time so the
		// request thread can finish; after 500 rounds the assert fails with whatever count was
		// reached.
		for (int i = 0; i < 500 && results.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertEquals(count, results.size());
	}

	@Test
	public void repliesThatNameNoCharsetAreReadAsUtf8() throws Exception {
		// The type names no charset while the body bytes are UTF-8, so both GET and POST must
		// decode them as UTF-8 to give back the same two characters.
		String url = serve(200, "text/html", "好看");
		HttpHelper http = new HttpHelper();
		http.get(url, results::add);
		// Each request is awaited before the next starts, so results holds the replies in call
		// order.
		await(1);
		http.post(url, results::add, Param.of("message", "x"));
		await(2);
		assertEquals(Arrays.asList("好看", "好看"), results);
	}

	@Test
	public void aReplyCutBeforeItsClosingBraceIsHandedOnWhole() throws Exception {
		// The body ends without its closing brace and parenthesis and must reach the callback
		// exactly as sent.
		new HttpHelper().get(serve(200, "text/plain; charset=utf-8", "cb({\"a\":1"), results::add);
		await(1);
		assertEquals("cb({\"a\":1", results.get(0));
	}

	@Test
	public void aFailedDanmuFetchKeepsTheSavedIndexAndReportsNoUpdate() throws Exception {
		File data = Files.createTempDirectory("data").toFile();
		DanmuLoader loader = new DanmuLoader(null, data.getPath(), "v1", null);
		File index = new File(data, "v1/index.xml");
		Files.write(index.toPath(), "<i><d p=\"1\">kept</d></i>".getBytes(StandardCharsets.UTF_8));
		final IndexSaver saver = new IndexSaver(loader, true, new DownloadListener() {
			public void onFinished(String folderName) {
				results.add("updated " + folderName);
			}
			public void onProgress(String folderName, long total, long progress) {}
			public void onError(String folderName, String msg) {}
		});
		String url = serve(200, "text/xml", "<i></i>");
		// The URL still names the closed port, so the GET fails to connect and the callback gets a
		// failed result.
		server.stop(0); // the site is gone
		new HttpHelper().get(url, result -> {
			saver.onResult(result);
			results.add("fetched");
		});
		await(1);
		// Only "fetched" is expected: the failed result reaches saver.onResult, but no onFinished
		// follows, and the index written above keeps its earlier contents.
		assertEquals(Arrays.asList("fetched"), results);
		assertEquals("<i><d p=\"1\">kept</d></i>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aThumbnailThatFailsToLoadIsNotCached() throws Exception {
		// AsyncTask work now runs inline on the calling thread, so display finishes its background
		// part at once and idle then runs what it posts to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// cacheDirPath is a static shared with the app; a fresh temp folder ending in a slash lets
		// the test look for "imgcache" right under it.
		DownloadService.cacheDirPath = Files.createTempDirectory("cache").toString() + "/";
		ImageCache cache = new ImageCache();
		// A 404 for a .png path: the image fails to load, and it must show up neither in isCached
		// nor as an imgcache file.
		String url = serve(404, "text/plain", "not found") + "a.png";
		cache.display(url, "thumb", new ImageView(RuntimeEnvironment.getApplication()));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cache.isCached(url));
		assertFalse(new File(DownloadService.cacheDirPath + "imgcache").exists());
	}
}
