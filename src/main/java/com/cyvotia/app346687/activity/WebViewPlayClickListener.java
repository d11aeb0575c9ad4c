package com.cyvotia.app346687.activity;

import android.view.View;

/**
 * Listener that responds to a click event on the play button by instructing the activity's audio player to play.
 */
final class WebViewPlayClickListener implements View.OnClickListener {
	/** The WebViewActivity to which this is bound. */
	private WebViewActivity activity;
	
	/**
	 * Creates a new OnClickListener bound to a WebViewActivity's play button.
	 * 
	 * @param activity the WebViewActivity whose play button this listener will track.
	 */
	WebViewPlayClickListener(WebViewActivity activity) {
		// Kept so each click checks the activity's current audio bar state.
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks do nothing while the audio bar is hidden.
		if (activity.audioBarShown) {
			activity.audioPlayer.play();
		}
	}
}
