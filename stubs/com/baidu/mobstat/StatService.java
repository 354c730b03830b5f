// Stand-in for the analytics service's client (com.baidu.mobstat): a plain stand-in that lets the
// app's calls run. It records and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
