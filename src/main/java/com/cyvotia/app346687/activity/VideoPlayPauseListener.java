/*
 * Toggles video playback on a tap of the play/pause button and swaps the icon to match: pause
 * while playing, play while paused.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

import com.cyvotia.app346687.R;

/**
 * Plays or pauses the video when the play/pause button is tapped.
 * 
 *
 */
final class VideoPlayPauseListener implements View.OnClickListener {
	
	private VideoViewActivityNew videoActivity;
	
	VideoPlayPauseListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Ignores taps while the controls are hidden or before preparation finishes, so playback
		// cannot start early.
		if (videoActivity.controlsVisible && videoActivity.prepared) {
			if (videoActivity.videoView.isPlaying()) {
				videoActivity.videoView.pause();
				videoActivity.playPauseButton.setImageResource(R.drawable.play_icon);
			} else {
				videoActivity.videoView.start();
				videoActivity.playPauseButton.setImageResource(R.drawable.pause_icon);
			}
		}
	}
	
}
