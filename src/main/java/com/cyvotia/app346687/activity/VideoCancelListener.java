package com.cyvotia.app346687.activity;

import android.content.DialogInterface;

/**
 * Finish the activity if the user cancels loading and playback.
 * 
 *
 */
final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew videoActivity;
	
	VideoCancelListener(VideoViewActivityNew videoActivity) {
		this.videoActivity=videoActivity;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog ends the activity.
		videoActivity.finish();
	}
}
