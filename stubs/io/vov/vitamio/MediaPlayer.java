// Stand-in for the Vitamio player (io.vov.vitamio): only the listener types the app implements.
// widget.VideoView calls them from the platform player's own events.
package io.vov.vitamio;

public class MediaPlayer {
	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}
}
