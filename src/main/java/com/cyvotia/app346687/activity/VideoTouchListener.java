package com.cyvotia.app346687.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Handle the tap to view: touching the screen shows the playback
 * controls and schedules them to hide again.
 * 
 *
 */
final class VideoTouchListener implements View.OnTouchListener {
	
	private VideoViewActivityNew videoActivity;
	
	VideoTouchListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the initial press counts, so one tap shows the controls and restarts the hide timer
		// once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			videoActivity.showControls();
			videoActivity.scheduleHide();
		}
			
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
}
