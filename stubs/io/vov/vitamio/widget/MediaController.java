// Stand-in for Vitamio's media controller (io.vov.vitamio.widget): the platform's controller.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {
	public MediaController(Context context) {
		super(context);
	}
}
