/*
 * Sends one URL-encoded form POST off the main thread and hands the reply text, or ERROR, to a
 * ResultCallback on the main thread. The Param list is copied in at construction and turned into
 * UTF-8 form pairs when the request runs.
 */
package com.jalrevel.danmuplayer.util;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class PostTask extends AsyncTask<String, Integer, String> {
		
		final HttpHelper http;
		ResultCallback callback;
		List params = new ArrayList();
		String result = null;
		private boolean cancelled;
		
		public PostTask( HttpHelper http , ResultCallback callback , Param... params ){
			this.http = http;
			this.callback = callback;
			for( int i = 0 ; i < params.length ; ++i )
				this.params.add( params[i] );
		}
		
		protected String request(String... ps) {
			try {
				String url = ps[0];
				// Five-second timeouts on the helper's shared client, replacing whatever the last
				// request set.
				http.client.getParams().setParameter(
								"http.connection.timeout", 5000); // 设置超时
				http.client.getParams().setParameter("http.socket.timeout", 5000);
				HttpPost h = new HttpPost(url);
				List list = new ArrayList();

				for (int i = 0; i < params.size(); ++i)
					list.add(new BasicNameValuePair(
									((Param) params.get(i)).name,
									((Param) params.get(i)).value));

				// Field names and values are percent-encoded as UTF-8, so a value of a b is sent
				// as a+b.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
								HTTP.UTF_8);
				h.setEntity(entity);
				HttpResponse response = http.client.execute(h);
				// A reply that names no charset is read as UTF-8.
				result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
				result = new String(result.toString().getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				// Every failure gives the same ERROR label, so callers cannot tell the causes
				// apart.
				e.printStackTrace();
				result = "ERROR";
			} catch (ParseException e) {
				e.printStackTrace();
				result = "ERROR";
			} catch (IOException e) {
				e.printStackTrace();
				result = "ERROR";
			}
			return result;
		}
		
		public void cancel(){
			cancelled = true;
		}
		
		/**
		 * Runs on the main thread once request returns.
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
