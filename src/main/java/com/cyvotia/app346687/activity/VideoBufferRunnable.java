package com.cyvotia.app346687.activity;

final class VideoBufferRunnable implements Runnable {

	private VideoProgressTask task;
	
	VideoBufferRunnable(VideoProgressTask videoProgressTask) {
		task = videoProgressTask;
	}

	@Override
	public final void run() {
		task.activity.hideControls();
	}
}
