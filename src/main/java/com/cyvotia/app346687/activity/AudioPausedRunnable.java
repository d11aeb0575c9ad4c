/*
 * Shows play and hides pause in the holder after audio pauses, the same view state as on
 * completion; it must run on the UI thread.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

final class AudioPausedRunnable implements Runnable {
	
	private AudioPlaybackListener holder;
	
	AudioPausedRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.playIcon.setVisibility(View.VISIBLE);
		holder.pauseIcon.setVisibility(View.GONE);
	}
}
