package com.cyvotia.app346687.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app346687.media.audio.AudioListener;
import com.cyvotia.app346687.error.ErrorReporter;

/**
 * Controls the display of the Audiobar during the playing of audio.
 */
final class AudioPlaybackListener implements AudioListener {
	/**
	 * The WebViewActivity to which this is bound.
	 */
	final WebViewActivity activity;
	/**
	 * The button that pauses the audio when clicked.
	 */
	final ImageView pauseIcon;
	/**
	 * The ProgressBar displayed during loading and buffering.
	 */
	final ProgressBar progressBar;
	/**
	 * The button that plays the audio when clicked.
	 */
	final ImageView playIcon;

	/**
	 * Creates a new AudioPlaybackListener bound to the given WebViewActivity.
	 * 
	 * @param activity
	 *            the given WebViewActivity.
	 * @param progressBar
	 *            the ProgressBar object
	 * @param playIcon
	 *            the Play button
	 * @param pauseIcon
	 *            the Pause button
	 * @see WebViewActivity
	 */
	AudioPlaybackListener(final WebViewActivity activity,
			final ProgressBar progressBar, final ImageView playIcon,
			final ImageView pauseIcon) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.playIcon = playIcon;
		this.pauseIcon = pauseIcon;
	}

	@Override
	public final void onStarted() {
		// Player callbacks touch views, so every view change is posted to the UI thread.
		activity.runOnUiThread(new AudioStartedRunnable(this));
	}

	@Override
	public final void onResumed() {
		activity.runOnUiThread(new AudioStartedRunnable(this));
	}

	@Override
	public final void onConnected() {
		activity.runOnUiThread(new ShowAudioPlayerRunnable(this));
	}

	@Override
	public final void onProgress(final float percentComplete) {
		// No updates while the user drags the seek bar, so the thumb is not pulled away under the
		// finger.
		if (!activity.seeking) {
			// Rounds up. With a max of 1000 and 0.4213 complete, ceil(421.3) gives 422.
			int newProgress = (int) Math.ceil(activity.audioSeekBar.getMax() * percentComplete);
			Message msg = Message.obtain();
			// 10001 carries playback progress and 10002 buffered progress. Both use the "progress"
			// key, so the handler must tell them apart by what.
			msg.what = 10001;
			msg.getData().putInt("progress", newProgress);
			activity.getHandler().sendMessage(msg);
		}
	}
	
	@Override
	public final void onBufferUpdate(final float percentLoaded) {
		// Same scaling as playback progress. With a max of 1000 and 0.5 loaded, this gives 500.
		int secondaryProgress = (int) Math.ceil(activity.audioSeekBar.getMax() * percentLoaded);
		Message msg = Message.obtain();
		msg.what=10002;
		msg.getData().putInt("progress", secondaryProgress);
		activity.getHandler().sendMessage(msg);
	}

	@Override
	public final void onPrepared() {
		activity.runOnUiThread(new ShowContentRunnable(this));
	}

	@Override
	public final void onPaused() {
		activity.runOnUiThread(new AudioPausedRunnable(this));
	}

	@Override
	public final void onCompleted() {
		activity.runOnUiThread(new AudioCompletedRunnable(this));
	}

	@Override
	public final void onError(String errorMessage) {
		// The error is reported before the view change is posted.
		ErrorReporter.report(new Exception(errorMessage));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

}
