package com.cyvotia.app346687.activity;

import android.media.MediaPlayer;

import com.cyvotia.app346687.R;

/**
 * Rewinds the video on completion and sets the button back to the
 * Play icon.
 * 
 *
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoViewActivityNew videoActivity;
	
	VideoCompletionListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer player) {
		// Rewinds to the start and shows the play icon, so the next tap plays from the beginning.
		videoActivity.videoView.seekTo(0);
		videoActivity.playPauseButton.setImageResource(R.drawable.play_icon);
	}
}
