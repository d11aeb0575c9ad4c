/*
 * Shows the play icon and hides pause in the holder once audio ends; it changes views, so it has
 * to run on the UI thread.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

final class AudioCompletedRunnable implements Runnable {
	
	private AudioPlaybackListener holder;
	
	AudioCompletedRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.playIcon.setVisibility(View.VISIBLE);
		holder.pauseIcon.setVisibility(View.GONE);
	}
}
