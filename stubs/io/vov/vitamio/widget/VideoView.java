// Stand-in for Vitamio's video view (io.vov.vitamio.widget): the platform's VideoView plays the
// video; the Vitamio-typed listeners are called from its events.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {
	MediaPlayer.OnSeekCompleteListener seekCompleteListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Listeners here receive null instead of a player object, unlike Vitamio's VideoView, which
	 * passes its MediaPlayer.
	 */
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				if (mp != null) {
					mp.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(android.media.MediaPlayer seeked) {
							if (seekCompleteListener != null)
								seekCompleteListener.onSeekComplete(null);
						}
					});
				}
				listener.onPrepared(null);
			}
		});
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		seekCompleteListener = listener;
	}
}
