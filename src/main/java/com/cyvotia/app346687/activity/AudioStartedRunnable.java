/*
 * Once audio starts, hides the holder's progress bar and play icon and shows pause; since it
 * touches views it has to run on the UI thread.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

final class AudioStartedRunnable implements Runnable {
	
	private AudioPlaybackListener holder;
	
	AudioStartedRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		holder.playIcon.setVisibility(View.GONE);
		holder.pauseIcon.setVisibility(View.VISIBLE);
	}
}
