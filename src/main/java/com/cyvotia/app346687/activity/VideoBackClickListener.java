package com.cyvotia.app346687.activity;

import android.view.View;

/**
 * Pass tapping the back button to the on back pressed object.
 * 
 *
 */
final class VideoBackClickListener implements View.OnClickListener {
	private VideoViewActivityNew videoActivity;
	
	VideoBackClickListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// Taps on the hidden controls are ignored; back runs only while the controls are shown.
		if (videoActivity.controlsVisible) {
			videoActivity.onBackPressed();
		}
	}
}
