/*
 * Carries the hide request from HideControlsTask onto the UI thread, where it calls the activity's
 * hideControls.
 */
package com.cyvotia.app346687.activity;

final class HideControlsRunnable implements Runnable {

	private HideControlsTask task;
	
	HideControlsRunnable(HideControlsTask hideControlsTask) {
		task = hideControlsTask;
	}

	@Override
	public final void run() {
		task.activity.hideControls();
	}
}
