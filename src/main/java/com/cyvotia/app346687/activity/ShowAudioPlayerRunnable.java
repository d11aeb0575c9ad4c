/*
 * Switches the audio bar to its playing state, but only when the activity's player already reports
 * that it is playing. showAudioBar guards itself, so repeated runs do not replay the slide
 * animation.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

final class ShowAudioPlayerRunnable implements Runnable {

	private AudioPlaybackListener holder;
	
	ShowAudioPlayerRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		if ( holder.activity.audioPlayer.isPlaying() ) {
			WebViewActivity.showAudioBar(holder.activity);

			holder.playIcon.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			holder.pauseIcon.setVisibility(View.VISIBLE);
		}
	}
}
