package com.cyvotia.app346687.activity;

import android.view.View;

/**
 * Listener that responds to a click event on the pause button by instructing the activity's audio player to pause.
 */
final class WebViewPauseClickListener implements View.OnClickListener {
	private WebViewActivity activity;
	
	/**
	 * Creates a new OnClickListener bound to a WebViewActivity's pause button.
	 * 
	 * @param activity the WebViewActivity whose pause button this listener will track.
	 */
	WebViewPauseClickListener(WebViewActivity activity) {
		// Kept so each click checks the activity's current audio bar state.
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are ignored unless the audio bar is shown.
		if (activity.audioBarShown) {
			activity.audioPlayer.pause();
		}
	}
}
