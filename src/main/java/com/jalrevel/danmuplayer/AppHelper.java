/*
 * Static helpers shared across the app: one ImageCache for thumbnails and cache lookups, a log tag
 * with level-based logging, and decoding of backslash-u escapes in text.
 */
package com.jalrevel.danmuplayer;

import android.util.Log;
import android.widget.ImageView;

import com.jalrevel.danmuplayer.util.ImageCache;

/**
 * APP公用帮助类
 */
public class AppHelper {
	public static ImageCache client = new ImageCache();

	// apiKey
	public static String apiKey = "YOUR_API_KEY";

	public static String logTag = "cplayer";

	public static String unescapeUnicode(String unicodeStr) {
		if (unicodeStr != null) {
			StringBuffer sb = new StringBuffer();
			int i = 0;
			int len = unicodeStr.length();
			while (i < len) {
				if (unicodeStr.charAt(i) == '\\') {
					if (i < len - 5
							&& (unicodeStr.charAt(i + 1) == 'u' || unicodeStr
									.charAt(i + 1) == 'U')) {
						try {
							sb.append((char) Integer.parseInt(
									unicodeStr.substring(i + 2, i + 6), 16));
							// Skips the u and the four digits; the i++ below then steps past the
							// last digit.
							i += 5;
						} catch (NumberFormatException e) {
							// If the digits are not hex, only the backslash is kept, and scanning
							// resumes at the u.
							sb.append(unicodeStr.charAt(i));
						}
					} else {
						sb.append(unicodeStr.charAt(i));
					}
				} else {
					sb.append(unicodeStr.charAt(i));
				}
				i++;
			}
			return sb.toString();
		}
		return null;
	}

	public static void loadImageCache() {
		client.loadIndex();
	}

	/**
	 * A level outside the five checked, including null, logs nothing.
	 */
	public static void log(LogLevel level, String msg) {
		if (level == LogLevel.i) {
			Log.i(logTag, msg);
		} else if (level == LogLevel.v) {
			Log.v(logTag, msg);
		} else if (level == LogLevel.w) {
			Log.w(logTag, msg);
		} else if (level == LogLevel.e) {
			Log.e(logTag, msg);
		} else if (level == LogLevel.d) {
			Log.d(logTag, msg);
		}
	}

	public static void loadThumb(String url, ImageView imageView) {
		client.display(url, "thumb", imageView);
	}

	public static boolean isCached(String url) {
		return client.isCached(url);
	}

	public static void logInfo(String msg) {
		AppHelper.log(LogLevel.i, msg);

	}
}
