/*
 * Wraps one Apache HTTP client with 10-second connect and read timeouts, and starts GET or form
 * POST tasks on it.
 */
package com.jalrevel.danmuplayer.util;

import android.os.AsyncTask;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {

	DefaultHttpClient	client;

	public HttpHelper() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		client = new DefaultHttpClient(httpParameters);
	}

	public void get(String url, ResultCallback callback) {
		GetTask task = new GetTask(this, callback);
		// The thread-pool executor lets several requests run at once instead of queueing behind
		// each other.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

	public void post(String url, ResultCallback callback, Param... params) {
		PostTask task = new PostTask(this, callback, params);
		task.cancel();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
	}

}
