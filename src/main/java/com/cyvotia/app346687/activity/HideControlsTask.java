/*
 * Timer task that hides the video controls when it fires. A Timer runs its tasks on its own
 * thread, so it posts HideControlsRunnable through runOnUiThread instead of touching views.
 */
package com.cyvotia.app346687.activity;

import java.util.TimerTask;

final class HideControlsTask extends TimerTask {

	final VideoViewActivityNew activity;

	HideControlsTask(VideoViewActivityNew videoViewActivity) {
		super();

		this.activity = videoViewActivity;
	}

	@Override
	public final void run() {
		activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
