package com.cyvotia.app346687.activity;

import android.widget.SeekBar;

/**
 * Listen to touch events that change the scrubber. Suspend the progress
 * updates while the scrubber is being moved. Seek to the new position when
 * the finger is lifted and resume the updates.
 * 
 *
 */
final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private VideoViewActivityNew videoActivity;
	
	VideoSeekBarListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	
	/**
	 * Seek to the chosen position, resume the progress updates and
	 * schedule the controls to hide.
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (videoActivity.controlsVisible) {
			// The float cast avoids integer division, which would give 0. With progress 250 of
			// 1000 and a duration of 80000, this seeks to 20000.
			int progress = (int) (((float) seekBar.getProgress()/seekBar.getMax()) * videoActivity.videoView.getDuration());
			videoActivity.videoView.seekTo(progress);
			// Updates resume only if the video is playing, matching the suspend in
			// onStartTrackingTouch.
			if (videoActivity.videoView.isPlaying()) {
				videoActivity.progressThread.resumePolling();
			}
			videoActivity.scheduleHide();
		}
	}

	/**
	 * Suspend the progress updates while the scrubber is being changed.
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// The hide timer is cancelled even if the controls are hidden, so they can't vanish
		// mid-drag.
		videoActivity.cancelHide();
		if (videoActivity.controlsVisible) {
			if (videoActivity.videoView.isPlaying()) {
				videoActivity.progressThread.pausePolling();
			}
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {}
}
