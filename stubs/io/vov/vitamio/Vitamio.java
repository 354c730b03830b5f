// Stand-in for the Vitamio video decoder (io.vov.vitamio), which ships only as an Android library
// with native code. Here the platform's own player does the work, so there is nothing to load.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
	public static boolean initialize(Context context) {
		return true;
	}
}
