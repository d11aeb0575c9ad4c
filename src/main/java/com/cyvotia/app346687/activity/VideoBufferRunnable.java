package com.cyvotia.app346687.activity;

final class VideoBufferRunnable implements Runnable {

	private HideControlsTask task;
	
	VideoBufferRunnable(HideControlsTask hideControlsTask) {
		task = hideControlsTask;
	}

	@Override
	public final void run() {
		task.activity.hideControls();
	}
}
