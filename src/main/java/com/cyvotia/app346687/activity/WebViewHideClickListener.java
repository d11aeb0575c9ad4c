/*
 * Click listener that closes a WebViewActivity's audio bar through hideAudioBar. It reads the
 * activity's audioBarShown flag at click time rather than keeping its own copy of the state.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

/**
 * Listener that hides the AudioBar when clicked while the AudioBar is shown.
 */
final class WebViewHideClickListener implements View.OnClickListener {
	private WebViewActivity activity;
	
	/**
	 * Creates a new OnClickListener that hides a WebViewActivity's AudioBar.
	 * 
	 * @param activity the WebViewActivity whose AudioBar this listener will hide.
	 */
	WebViewHideClickListener(WebViewActivity activity) {
		// Kept so each click checks the activity's current audio bar state.
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Hides the bar only while it is shown; a click when it is already hidden does nothing.
		if (activity.audioBarShown) {
			activity.hideAudioBar();
		}
	}
}
