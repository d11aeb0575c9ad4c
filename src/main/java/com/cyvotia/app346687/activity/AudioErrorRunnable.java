/*
 * Hides the audio bar's loading spinner and shows an error dialog with the audio error text. Both
 * the spinner and the activity come from the shared AudioPlaybackListener holder.
 */
package com.cyvotia.app346687.activity;

import android.view.View;

import com.cyvotia.app346687.R;
import com.cyvotia.app346687.util.DialogUtils;

final class AudioErrorRunnable implements Runnable {

	private AudioPlaybackListener holder;
	
	AudioErrorRunnable(AudioPlaybackListener holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.progressBar.setVisibility(View.GONE);
		DialogUtils.showErrorDialog(holder.activity, holder.activity.getText(R.string.audio_error_message));
	}
}
