/*
 * Through the poller's holder, dismisses the buffering dialog, starts the video, shows the
 * controls and schedules them to hide.
 */
package com.cyvotia.app346687.activity;

import com.cyvotia.app346687.R;

/**
 * Dismisses the buffering dialog, starts the video and shows the controls.
 */
final class VideoStartRunnable implements Runnable {
	
	private VideoProgressPoller task;
	
	VideoStartRunnable(VideoProgressPoller task) {
		this.task=task;
	}
	
	@Override
	public final void run() {
		task.holder.progressDialog.dismiss();
		task.holder.videoActivity.videoView.start();
		task.holder.videoActivity.showControls();
		task.holder.videoActivity.scheduleHide();
		// The icon is set to pause because playback has just started.
		task.holder.videoActivity.playPauseButton.setImageResource(R.drawable.pause_icon);
	}
}
