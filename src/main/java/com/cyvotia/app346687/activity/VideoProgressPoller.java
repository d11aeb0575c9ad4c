/*
 * Maps playback and buffer updates from VideoProgressThread onto the holder's seek bar. It also
 * decides, once, when the video activity may start playing, and posts the start and the buffering
 * display to the UI thread.
 */
package com.cyvotia.app346687.activity;

import android.widget.VideoView;

import com.cyvotia.app346687.media.video.VideoProgressThread;
import com.cyvotia.app346687.services.LoggerComponent;

final class VideoProgressPoller extends VideoProgressThread {

	final VideoPreparedListener holder;
	
	VideoProgressPoller(VideoPreparedListener holder, VideoView videoView) {
		super(videoView);
		this.holder = holder;
	}

	@Override
	public final void onProgress(float pos) {
		// pos is a fraction of the whole: with a max of 1000 and pos 0.25 the bar moves to 250.
		int progress = (int) (holder.seekBar.getMax() * pos);
		holder.seekBar.setProgress(progress);
	}

	@Override
	public final void onBufferUpdate(float progress) {
		LoggerComponent.getLogger().info("Video buffer at " + progress);
		// prepared is set before posting, so VideoStartRunnable is posted at most once per
		// activity. Until then, while bufferPercent is above zero, playback waits for a buffer
		// above 10.
		if( !holder.videoActivity.prepared && (holder.videoActivity.bufferPercent <= 0.0f || progress > 10.0f) ) {
			holder.videoActivity.prepared = true;
			holder.videoActivity.runOnUiThread(new VideoStartRunnable(this));
		} else {
			// Scales the buffer against the start mark of 10: a buffer of 4 shows as 40.
			float pct = (progress / 10f) * 100f;
			holder.videoActivity.runOnUiThread(new BufferingProgressRunnable(this, pct));
		}
		
		// progress is a percent here: a max of 1000 and progress 35 give a secondary mark at 350.
		int secondaryProgress = (int) (holder.seekBar.getMax() * (progress / 100f));
		holder.seekBar.setSecondaryProgress(secondaryProgress);
	}
}
