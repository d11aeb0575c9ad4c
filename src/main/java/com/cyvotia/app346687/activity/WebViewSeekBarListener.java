package com.cyvotia.app346687.activity;

import android.widget.SeekBar;

import com.cyvotia.app346687.services.LoggerComponent;

/**
 * Listener that moves the MediaPlayer when the SeekBar in the AudioBar has 
 * been changed by the user to a time between 0 and the buffered percentage.
 */
final class WebViewSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	
	/**
	 * Read on every touch, so the seek bar follows the activity's current audio bar state.
	 */
	private WebViewActivity activity;
	
	/**
	 * Creates an OnSeekBarChangeListener to process the changing of the 
	 * SeekBar. Associated with the AudioBar in a given WebViewActivity.
	 * 
	 * @param activity the WebViewActivity on which the AudioBar will be changed.
	 */
	WebViewSeekBarListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Raising the flag stops onProgress from moving the thumb while it is dragged.
		if (activity.audioBarShown) {
			activity.seeking = true;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (activity.audioBarShown) {
			LoggerComponent.getLogger().debug("Seek bar is at " + seekBar.getProgress());
			float percentComplete = (float) seekBar.getProgress()/seekBar.getMax();
			// The seek can't go past what is buffered. With progress 80 of 100 and 50% buffered,
			// 0.8 drops to 0.5.
			if((int)(percentComplete * 100) > activity.audioPlayer.getBufferedPercent()) {
				percentComplete = activity.audioPlayer.getBufferedPercent()/100f;
			}
			// With a duration of 200000 and 0.5, this seeks to 100000.
			int progress = (int) (activity.audioPlayer.getDuration() * percentComplete);
			LoggerComponent.getLogger().debug("MediaPlayer seeking to " + progress);
			activity.audioPlayer.seekTo(progress);
			// Clearing the flag lets progress updates move the thumb again.
			activity.seeking = false;
		}
	}
}
