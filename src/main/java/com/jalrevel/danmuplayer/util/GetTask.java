/*
 * Runs one HTTP GET off the main thread and hands the reply text, or an error label, to a
 * ResultCallback on the main thread.
 */
package com.jalrevel.danmuplayer.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class GetTask extends AsyncTask<String, Integer, String> {
	
	final HttpHelper http;
	ResultCallback	callback;
	String result = null;
	
	public GetTask( HttpHelper http , ResultCallback callback ){
		this.http = http;
		this.callback = callback;
	}
	
	protected String request(String... params) {
		try {
			String url = params[0];
			// These timeouts go on the helper's shared client, so they stay set for later requests
			// through it.
			http.client.getParams().setParameter("http.connection.timeout", 10000);
			http.client.getParams().setParameter("http.socket.timeout", 10000);
			HttpGet h = new HttpGet(url);
			HttpResponse response = http.client.execute(h);
			// A reply that names no charset is read as UTF-8.
			result = EntityUtils.toString(response.getEntity(), "utf-8");
			result = new String(result.toString().getBytes("utf-8"));
			// Keeps the outermost braces and what lies between them: cb({"a":1}); gives {"a":1}.
			// Text without a "{" followed later by a "}" is returned whole.
			if( result.indexOf("{") != -1 && result.lastIndexOf("}") > result.indexOf("{") ){
				result = result.substring(
						result.indexOf( "{" ) ,
						result.lastIndexOf( "}" ) + 1 );
			}
		} catch (UnsupportedEncodingException e) {
			// Each failure becomes a label ending in Exception; IndexSaver tests that suffix to
			// avoid saving an error as an index.
			e.printStackTrace();
			result = "UnsupportedEncodingException";
		} catch (ParseException e) {
			e.printStackTrace();
			result = "ParseException";
		} catch (IOException e) {
			e.printStackTrace();
			result = "IOException";
		}
		// Holds the trimmed reply, or the label set by the matching catch.
		return result;
	}
	
	/**
	 * Runs on the main thread after request, so callbacks may touch views.
	 */
	protected void deliver(String result) {
		super.onPostExecute(result);
		callback.onResult(result);
	}
	
	@Override
	protected String doInBackground(String... params) {
		return request(params);
	}
	@Override
	protected void onPostExecute(String result) {
		deliver(result);
	}
	
}
