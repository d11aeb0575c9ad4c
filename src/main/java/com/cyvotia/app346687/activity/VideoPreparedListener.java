package com.cyvotia.app346687.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Starts the video progress poller when the video is prepared for viewing.
 * 
 *
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	/**
	 * These fields are read by VideoProgressPoller through this object to update the seek bar
	 * and dialog.
	 */
	final SeekBar seekBar;
	final ProgressDialog progressDialog;
	
	final VideoViewActivityNew videoActivity;

	VideoPreparedListener(VideoViewActivityNew videoActivity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.videoActivity=videoActivity;
		
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;
	}

	

	/**
	 * Start the progress poller to update the progress
	 * bar once the video is ready to play.
	 * 
	 * This method kicks off the video playback task.
	 * 
	 */
	@Override
	public final void onPrepared(MediaPlayer player) {
		// Each prepare replaces the activity's progress task with a new one built around this
		// holder.
		videoActivity.progressThread = new VideoProgressPoller(this, videoActivity.videoView);
		videoActivity.progressThread.start();		
	}
}
